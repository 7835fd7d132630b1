/*
 * Runs the main menu and its sub-pages as one screen, with the static state byte choosing what
 * update, paint and keyPressed do. keyPressed changes page by setting state and clearing the
 * shared backgroundImage, and the next paint loads the background that page needs: the menu image
 * for the menu and the score background for every other page. The menu page tracks a selected row
 * and the volume. The instruction page cycles through seven pages, the global scorecard shows one
 * of two five-row halves, and the scorecard page records or submits the last game's score.
 * initialize must have loaded the fonts before paint runs, because every page draws text with
 * Assets.blackFont.
 */
package mobi.brivevik.main;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.Enemy;
import unnamed.Enemy2;
import unnamed.Effects;
import unnamed.Friend;
import unnamed.GameFlow;
import unnamed.GlobalScores;
import unnamed.ImageUtil;
import unnamed.KeyInput;
import unnamed.LightningCloud;
import unnamed.Player;
import unnamed.Screens;
import unnamed.TopScores;

public final class MenuScreen extends Screens
{

    /**
     * Current page, one of the *_STATE constants. It is static, so every instance shares it and it
     * keeps its value between visits. update, paint and keyPressed each switch on it.
     */
    public static byte           state;
    /**
     * Current instruction page, 0 to 6. The right soft key advances it modulo
     * TOTAL_INSTRUCTION_PAGES, and entering the instructions does not reset it, so reopening them
     * resumes at the last page shown.
     */
    private static byte          instructionPage;
    /**
     * Row labels in the order that keyPressed's fire cases 0 to 6 act on them, so reordering them
     * also means reordering those cases. paint rewrites entry 2 on every frame to match the sound
     * setting.
     */
    private String[]             menuItems                  =
                                                                    new String[]
                                                                    {
            "START GAME", "INSTRUCTIONS", "SOUND OFF", "TOP SCORE", "GLOBAL SCORECARD", "ABOUT QUILLWORKS", "EXIT"
                                                                    };
    /**
     * Left x positions of the two rope images that drawRopeBar hangs above the highlight button.
     */
    private int[]                ropeXs                     =
                                                                    new int[]
                                                                    {
            94, 264
                                                                    };
    /**
     * Background shared by all pages. Every page change sets it to null so that paint loads the
     * image the new page wants instead of reusing the previous page's one.
     */
    public static Image          backgroundImage            = null;
    private static Image         arrowDownImage             = null;
    private static Image         arrowUpImage               = null;
    /**
     * Counts update calls in every state. The instruction pages divide it by 4, 6, 8 or 16 and
     * take the remainder by a frame count to pick animation frames. For example, a value of 37
     * gives (37/4)%4 = 1 and selects run frame 1.
     */
    private int                  frameCount                 = 0;
    /**
     * Page identifiers stored in state. Each must match a case in update, paint and keyPressed.
     */
    private static final byte    MENU_STATE                 = 0;
    private static final byte    INSTRUCTION_STATE          = 1;
    private static final byte    TOPSCORE_STATE             = 2;
    private static final byte    GLOBALSCORECARD_STATE      = 3;
    private static final byte    ABOUT_STATE                = 4;
    private static final byte    SCORECARD_STATE            = 5;

    private static Image         buttonImage                = null;
    private static Image         ropeImage                  = null;
    /**
     * Highlighted menu row, kept between 0 and menuItems.length - 1 by the up and down keys.
     */
    private int                  selectedItem               = 0;
    /**
     * Global scorecard half: 0 lists ranks 1 to 5 and 1 lists ranks 6 to 10.
     */
    private int                  scorePage                  = 0;
    /**
     * Counts updates while the instructions are open; it is reset to zero each time they are
     * opened from the menu.
     */
    private int                  tickCount;
    /**
     * Number of instruction pages. It must equal the seven page constants below, 0 to 6, that
     * paint draws, since keyPressed wraps instructionPage with it.
     */
    private static final byte    TOTAL_INSTRUCTION_PAGES    = 7;
    private static final byte    INSTRUCTIONS_CONTROL       = 0;
    private static final byte    INSTRUCTIONS_POWER_UPS     = 1;
    private static final byte    INSTRUCTIONS_SHIELD        = 2;
    private static final byte    INSTRUCTIONS_CAUTION_SPIDER = 3;
    private static final byte    INSTRUCTIONS_AVOID_WEB     = 4;
    private static final byte    CAUTION_BALLOON            = 5;
    private static final byte    CAUTION_THUNDERSTORM       = 6;
    /**
     * Row pitch and rule length for the score tables. Rows are BUTTON_HEIGHT pixels apart, and
     * rules end at BUTTON_WIDTH plus a per-table margin.
     */
    private static final byte    BUTTON_HEIGHT              = 30;
    private static final int     BUTTON_WIDTH               = 200;

    private Image                soundOffImage              = null;
    private Image                soundOnImage               = null;

    /**
     * Loads each bitmap font only when it is still null, so repeated calls reuse the loaded fonts.
     * It then points storyFont at the black font and labelFont at the red one. If the red font
     * throws, the black font is not attempted and neither alias is set.
     */
    protected final void initialize()
    {
        try
        {
            if (Assets.redFont == null)
            {
                Assets.redFont = BitmapFont.load("/font/red_16_Fugu.fnt", 16);
            }
            if (Assets.blackFont == null)
            {
                Assets.blackFont = BitmapFont.load("/font/black_16_Fugu.fnt", 16);
            }
            Assets.storyFont = Assets.blackFont;
            Assets.labelFont = Assets.redFont;
        } catch (IOException e)
        {
            // the fonts stay unloaded
        }
    }

    protected final void reset()
    {
    }

    /**
     * Loads each image only when its field is null. The static images are shared by every
     * instance, so a second instance reuses them.
     */
    protected final void loadImages()
    {
        if (backgroundImage == null)
        {
            backgroundImage = ImageUtil.loadImage("/mbg.png");
        }
        if (buttonImage == null)
        {
            buttonImage = ImageUtil.loadImage("/menu_btn.png");
        }
        if (ropeImage == null)
        {
            ropeImage = ImageUtil.loadImage("/menu_rope.png");
        }
        if (soundOffImage == null)
        {
            soundOffImage = ImageUtil.loadImage("/vol0.png");
        }
        if (soundOnImage == null)
        {
            soundOnImage = ImageUtil.loadImage("/vol1.png");
        }
    }

    /**
     * Drops the static image references. paint reloads the background on demand, and the global
     * scorecard reloads its arrows the same way.
     */
    protected final void unloadImages()
    {
        backgroundImage = null;
        buttonImage = null;
        ropeImage = null;
        arrowDownImage = null;
        arrowUpImage = null;
    }

    /**
     * Advances only the animation counters; the pages have no per-tick logic. All movement on the
     * instruction pages comes from frameCount.
     */
    public final void update()
    {
        frameCount++;
        switch (state)
        {
        case MENU_STATE:
            break;
        case INSTRUCTION_STATE:
            tickCount++;
            break;
        case TOPSCORE_STATE:
            break;
        case GLOBALSCORECARD_STATE:
            break;
        case ABOUT_STATE:
            break;
        case SCORECARD_STATE:
            break;
        }
    }

    /**
     * Draws the highlight: two ropes whose bottoms end at y, and the button image centred
     * vertically on y at x 80. Nothing is drawn when the rope image is missing. With a 16-pixel
     * font, the header call gives y = 90 + 8 = 98.
     */
    private void drawRopeBar(Graphics g, int y)
    {
        if (ropeImage != null)
        {
            ImageUtil.drawImage(g, ropeImage, ropeXs[0], y - ropeImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            ImageUtil.drawImage(g, ropeImage, ropeXs[1], y - ropeImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            ImageUtil.drawImage(g, buttonImage, 80, y - buttonImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void paint(Graphics g)
    {
        // Each page clears the whole screen before drawing, so nothing from the previous page
        // remains.
        Screens.clearScreen(g);

        switch (state)
        {
        case MENU_STATE:
            if (backgroundImage == null)
            {
                backgroundImage = ImageUtil.loadImage("/mbg.png");
            }
            ImageUtil.drawImage(g, backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The label is set from Assets.soundOn on every paint, so it always shows the current
            // setting whatever changed it.
            if (Assets.soundOn)
                menuItems[2] = "SOUND ON";
            else
                menuItems[2] = "SOUND OFF";
            // Rows start at y 90 and are 27 pixels apart. For example, row 3 has its text top at
            // 171, and its highlight bar is centred half a font height lower.
            for (int i = 0; i < menuItems.length; i++)
            {
                if (selectedItem == i)
                {
                    drawRopeBar(g, 45 * 2 + (27 * i) + Assets.blackFont.getHeight() / 2);
                }
                Assets.blackFont.drawString(g, menuItems[i], 180, (45 * 2) + (27 * i), Graphics.TOP | Graphics.HCENTER);
            }
            if (Assets.soundOn)
            {
                byte val = Assets.volume;
                // draw the empty volume bar, then the full one clipped to the current level
                g.drawImage(soundOffImage, 145 + 80, 145, Graphics.TOP | Graphics.LEFT);
                // Clip width is volume times 5, so levels 0 to 5 reveal 0 to 25 pixels of the full
                // bar. For example, volume 3 shows 15 pixels.
                g.setClip(155 + 79, 146, val * 5, 20);
                g.drawImage(soundOnImage, 155 + 79, 146, Graphics.TOP | Graphics.LEFT);
                // Restores the full 360 by 360 clip so that later drawing is not cut off.
                g.setClip(0, 0, 360, 360);
            }
            break;
        case INSTRUCTION_STATE:
            // Entering this page cleared the background, so the score background is loaded here
            // instead of the menu image.
            if (backgroundImage == null)
            {
                backgroundImage = ImageUtil.loadImage("/TopScore_bg.png");
            }
            ImageUtil.drawImage(g, backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawRopeBar(g, 45 * 2 + Assets.blackFont.getHeight() / 2);
            Assets.blackFont.drawString(g, "INSTRUCTIONS", 180, (45 * 2), Graphics.TOP | Graphics.HCENTER);
            switch (instructionPage)
            {
            case INSTRUCTIONS_CONTROL:
                // Limits the control-image copies to the band from y 120 to 320.
                g.setClip(0, 120, 360, 200);

                // Draws four copies of the control image, shifted by Player.offsetX and offsetY
                // rows that are picked by frame phase. The x phase changes every 4 frames and the
                // y phase every 8.
                for (int i = 0; i < 4; i++)
                {
                    ImageUtil.drawImage(g, Assets.controlImage, 100
                            + Player.offsetX[((frameCount / 4) % 4)][i] + Assets.blackFont.stringWidth("Control "),
                            180
                                    + Player.offsetY[((frameCount / 8) % 4)][i] - Player.runFrames[0].getHeight() / 2,
                            Graphics.TOP | Graphics.LEFT);
                }

                g.setClip(0, 0, 360, 360);
                Assets.blackFont.drawString(g, "Control", 100, 180, Graphics.TOP | Graphics.LEFT);
                // The run sprite sits just after the width of "Control " and is centred vertically
                // on the text line at y 180. The next text then starts after the sprite's width.
                ImageUtil.drawImage(g, Player.runFrames[((frameCount / 4) % 4)],
                        100 + Assets.blackFont.stringWidth("Control "), 180 - Player.runFrames[0].getHeight()
                                / 2, Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, " by pressing",
                        100 + Assets.blackFont.stringWidth("Control ")
                                + Player.runFrames[0].getWidth(), 180,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, "and releasing the joystick /5 ", 100, 180
                        + Assets.blackFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, "on your mobile phone.", 100, 180
                        + Assets.blackFont.getHeight() * 2, Graphics.TOP | Graphics.LEFT);
                break;
            case INSTRUCTIONS_POWER_UPS:
                // The power-up sprite cycles through 3 frames, changing every 8 updates. It sits
                // on the second text line, shifted 14 pixels down.
                ImageUtil.drawImage(g, Friend.friendImages[((frameCount / 8) % 3)],
                        100 + Assets.blackFont.stringWidth("ups "), 180
                                + Assets.blackFont.getHeight()
                                - Friend.friendImages[((frameCount / 8) % 3)]
                                        .getHeight() / 2 + 7 * 2,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, "Collect as many power ", 100, 180,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, "ups ", 100, 180 + Assets.blackFont.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, "to gain points.",
                        100 + Assets.blackFont.stringWidth("ups ")
                                + Friend.friendImages[0].getWidth(),
                        180 + Assets.blackFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                break;
            case INSTRUCTIONS_SHIELD:
                Assets.blackFont.drawString(g, "Collect ", 100, 180, Graphics.TOP | Graphics.LEFT);
                // Loaded here when it is still null, so this page can draw the star on its own.
                if (Effects.starImage == null)
                {
                    Effects.starImage = ImageUtil.loadImage("/friend/star.png");
                }
                ImageUtil.drawImage(g, Effects.starImage, 100
                        + Assets.blackFont.stringWidth("Collect "), 180
                        - Effects.starImage.getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, " for a", 100
                        + Assets.blackFont.stringWidth("Collect ")
                        + Effects.starImage.getWidth(), 180, Graphics.TOP | Graphics.LEFT);
                Assets.blackFont
                        .drawString(g, "protective shield.", 100, 180 + Assets.blackFont.getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                break;
            case INSTRUCTIONS_CAUTION_SPIDER:
                Assets.blackFont.drawString(g, "Avoid ", 100, 180, Graphics.TOP | Graphics.LEFT);
                // The spider alternates between 2 frames every 16 updates. The following text is
                // placed using frame 1's width.
                ImageUtil.drawImage(g, Enemy2.images[((frameCount / 16) % 2)],
                        100 + Assets.blackFont.stringWidth("Avoid "), 180
                                - Enemy2.images[((frameCount / 16) % 2)]
                                        .getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, ". Hit them",
                        100 + Assets.blackFont.stringWidth("Avoid ")
                                + Enemy2.images[1].getWidth(), 180,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont
                        .drawString(g, "3 times and you are out.", 100, 180 + Assets.blackFont.getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                break;
            case INSTRUCTIONS_AVOID_WEB:
                Assets.blackFont.drawString(g, "Avoid ", 100, 180, Graphics.TOP | Graphics.LEFT);
                // Loads the four web frames, s_1 to s_4, when the array is missing. The y position
                // and text offset use frame 3's size, so every frame shares one anchor while the
                // picture changes every 6 updates.
                if (GameFlow.stuckImages == null)
                {
                    GameFlow.stuckImages = new Image[4];
                    for (int i = 0; i < GameFlow.stuckImages.length; i++)
                    {
                        GameFlow.stuckImages[i] = ImageUtil
                                .loadImage("/enemy/stuck/s_" + (i + 1) + ".png");
                    }
                }
                ImageUtil.drawImage(g, GameFlow.stuckImages[((frameCount / 6) % 4)],
                        100 + Assets.blackFont.stringWidth("Avoid "), 180
                                - GameFlow.stuckImages[3].getHeight() / 2 - 4 * 2,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, ". Continuously",
                        100 + Assets.blackFont.stringWidth("Avoid ")
                                + GameFlow.stuckImages[3].getWidth(), 180,
                        Graphics.TOP | Graphics.LEFT);
                // Repeats the control animation from the first page. The run sprite below is
                // nudged 5 pixels right and 3 pixels up.
                g.setClip(0, 120, 360, 200);

                for (int i = 0; i < 4; i++)
                {
                    ImageUtil.drawImage(g, Assets.controlImage, 100
                            + Player.offsetX[((frameCount / 4) % 4)][i] + Assets.blackFont.stringWidth("Control "),
                            180
                                    + Player.offsetY[((frameCount / 8) % 4)][i] - Player.runFrames[0].getHeight() / 2,
                            Graphics.TOP | Graphics.LEFT);
                }

                g.setClip(0, 0, 360, 360);
                ImageUtil.drawImage(g, Player.runFrames[((frameCount / 4) % 4)],
                        100 + 5 + Assets.blackFont.stringWidth("Control "), 180 - 3 - Player.runFrames[0].getHeight()
                                / 2, Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, "press the joystick /5 if you", 100, 180
                        + Assets.blackFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, "get caught in the web. ", 100, 180
                        + Assets.blackFont.getHeight() * 2, Graphics.TOP | Graphics.LEFT);
                break;
            case CAUTION_BALLOON:
                Assets.blackFont.drawString(g, "Be care of  ", 100, 180, Graphics.TOP | Graphics.LEFT);
                // Loads the two balloon frames, s_0 and s_1, when they are missing. The frame
                // changes every 6 updates, and the text after it uses frame 0's width.
                if (Enemy.enemyImages == null)
                {
                    Enemy.enemyImages = new Image[2];
                    for (int i = 0; i < Enemy.enemyImages.length; i++)
                    {
                        Enemy.enemyImages[i] = ImageUtil.loadImage("/enemy/s_" + i + ".png");
                    }
                }
                ImageUtil.drawImage(g, Enemy.enemyImages[((frameCount / 6) % 2)],
                        100 + Assets.blackFont.stringWidth("Be care of  "), 180
                                - Enemy.enemyImages[((frameCount / 6) % 2)]
                                        .getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, " fly under",
                        100 + Assets.blackFont.stringWidth("Be care of  ")
                                + Enemy.enemyImages[0].getWidth(), 180,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont
                        .drawString(g, "it and it will cut your ropes.", 100, 180 + Assets.blackFont.getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                break;
            case CAUTION_THUNDERSTORM:
                Assets.blackFont
                        .drawString(g, "Stay away from  ", 100, 180, Graphics.TOP | Graphics.LEFT);
                // Loads the cloud and the three bolt frames separately, each only when missing.
                if (LightningCloud.cloudImage == null)
                {
                    LightningCloud.cloudImage = ImageUtil.loadImage("/enemy/lightning/dark clouds.png");
                }
                if (LightningCloud.boltImages == null)
                {
                    LightningCloud.boltImages = new Image[3];
                    for (int i = 0; i < LightningCloud.boltImages.length; i++)
                    {
                        LightningCloud.boltImages[i] = ImageUtil.loadImage("/enemy/lightning/l_" + i + ".png");
                    }
                }
                ImageUtil.drawImage(g, LightningCloud.cloudImage, 100
                        + Assets.blackFont.stringWidth("Stay away from"), 180
                        - LightningCloud.cloudImage.getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);
                // The bolt frame and its offset from the cloud come from LightningCloud.offsetX
                // and offsetY with the same index, which changes every 6 updates.
                ImageUtil.drawImage(g, LightningCloud.boltImages[((frameCount / 6) % 3)],
                        100 + Assets.blackFont.stringWidth("Stay away from")
                                + LightningCloud.offsetX[((frameCount / 6) % 3)],
                        LightningCloud.offsetY[((frameCount / 6) % 3)]
                                + 180
                                - LightningCloud.cloudImage.getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);
                Assets.blackFont.drawString(g, "it will burn you to a crisp.", 100, 180
                        + Assets.blackFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                break;
            }
            // Captions match keyPressed: the left soft key returns to the menu and the right soft
            // key shows the next page.
            Screens.drawCaption(g, "Menu", "", "Next");
            break;
        case TOPSCORE_STATE:
            if (backgroundImage == null)
            {
                backgroundImage = ImageUtil.loadImage("/TopScore_bg.png");
            }
            ImageUtil.drawImage(g, backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawRopeBar(g, 45 * 2 + Assets.blackFont.getHeight() / 2);

            Assets.blackFont.drawString(g, "TOP SCORE", 180, (45 * 2), Graphics.TOP | Graphics.HCENTER);
            // Each rule is drawn twice: one pass in this colour, then a second pass one pixel
            // lower in another colour. With pos at 130, the rules fall at y 130, 160, 190, 220 and
            // 250.
            g.setColor(4794368);
            int pos = 65 * 2;
            for (int i = 0; i < 5; i++)
            {
                g.drawLine(20, pos + (i * BUTTON_HEIGHT), BUTTON_WIDTH + 140, pos + (i * BUTTON_HEIGHT));
            }
            g.setColor(10983806);
            for (int i = 0; i < 5; i++)
            {
                g.drawLine(20, pos + (i * BUTTON_HEIGHT) + 1, BUTTON_WIDTH + 140, pos + (i * BUTTON_HEIGHT) + 1);
            }
            for (int i = 0; i < 5; i++)
            {
                // Rows alternate fonts, black on even rows and red on odd rows.
                // TopScores.getScores() must hold at least five entries.
                BitmapFont font = (i % 2 == 0) ? Assets.blackFont : Assets.redFont;
                // Centres text in its 30-pixel row with pos + i*30 + 15 - height/2. For example,
                // row 2 with a 16-pixel font gives 130 + 60 + 15 - 8 = 197.
                font.drawString(g, TopScores.getScores()[i], 180, pos
                        + (i * BUTTON_HEIGHT) + 15 - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            }
            Screens.drawCaption(g, "Menu", "", "");
            break;
        case GLOBALSCORECARD_STATE:
            if (backgroundImage == null)
            {
                backgroundImage = ImageUtil.loadImage("/TopScore_bg.png");
            }
            ImageUtil.drawImage(g, backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawRopeBar(g, 45 * 2 + Assets.blackFont.getHeight() / 2);
            Assets.blackFont.drawString(g, "GLOBAL SCORECARD", 180, (45 * 2), Graphics.TOP | Graphics.HCENTER);
            g.setColor(4794368);
            // Six rules from y 135 to 285 frame five rows. The vertical double lines at x 115 and
            // 235 span the same range and separate the rank, name and score columns.
            pos = 67 * 2 + 1;
            for (int i = 0; i < 6; i++)
            {
                g.drawLine(40, pos + (i * BUTTON_HEIGHT), BUTTON_WIDTH + 120, pos + (i * BUTTON_HEIGHT));
            }
            g.setColor(10983806);
            for (int i = 0; i < 6; i++)
            {
                g.drawLine(40, pos + (i * BUTTON_HEIGHT) + 1, BUTTON_WIDTH + 120, pos + (i * BUTTON_HEIGHT) + 1);
            }
            g.setColor(6844782);
            g.drawLine(115, 135, 115, 285);
            g.drawLine(116, 135, 116, 285);
            g.setColor(0);
            g.drawLine(235, 135, 235, 285);
            g.drawLine(236, 135, 236, 285);
            // Column headers sit one font height above the first rule.
            Assets.blackFont.drawString(g, "Rank", 20 * 3, pos - Assets.blackFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            Assets.blackFont.drawString(g, "Name", 92 + 60, pos - Assets.blackFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            Assets.blackFont.drawString(g, "Score", 178 + 80, pos - Assets.blackFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            // The second page reads entries 5 to 9, so both GlobalScores arrays need at least ten
            // entries when scorePage is 1.
            int offset = (scorePage == 0) ? 0 : 5;
            for (int i = 0; i < 5; i++)
            {
                Assets.blackFont.drawString(g, String.valueOf(i + offset + 1), 49 + 20, pos
                        + i * BUTTON_HEIGHT + 15 - Assets.redFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                Assets.redFont.drawString(g, GlobalScores.getNames()[i + offset], 84 + 80, pos
                        + i * BUTTON_HEIGHT + 15 - Assets.redFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                Assets.redFont.drawString(g, GlobalScores.getScores()[i + offset], 195 + 80, pos
                        + i * BUTTON_HEIGHT + 15 - Assets.redFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            }
            // The arrow points toward the half that is not shown: down on the first page and up on
            // the second.
            if (scorePage == 0)
            {
                if (arrowDownImage == null)
                {
                    arrowDownImage = ImageUtil.loadImage("/arr.png");
                }
                ImageUtil.drawImage(g, arrowDownImage, 180, 327, Graphics.TOP | Graphics.HCENTER);
            } else
            {
                if (arrowUpImage == null)
                {
                    arrowUpImage = ImageUtil.loadImage("/arrUp.png");
                }
                ImageUtil.drawImage(g, arrowUpImage, 180, 327, Graphics.TOP | Graphics.HCENTER);
            }
            Screens.drawCaption(g, "Menu", "", "");
            break;
        case ABOUT_STATE:
            if (backgroundImage == null)
            {
                backgroundImage = ImageUtil.loadImage("/TopScore_bg.png");
            }
            ImageUtil.drawImage(g, backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawRopeBar(g, 45 * 2 + Assets.blackFont.getHeight() / 2);
            Assets.blackFont.drawString(g, "ABOUT US", 180, (45 * 2), Graphics.TOP | Graphics.HCENTER);
            // Text starts two and a half font heights below the header, computed in integers. A
            // 16-pixel font gives 90 + 40 = 130.
            pos = 45 * 2 + Assets.blackFont.getHeight() * 5 / 2;
            String[] strings =
                    new String[]
                    {
                            "Did you know that Fugu", "is a fatal delicacy?", "Now experience the ", "same heart pounding but ",
                            "yet deliciously prepared", "menu of games @", "www.quillworks.example", "What r u waiting for?",
                            "Get Hooked!"
                    };
            // Lines are stacked one font height apart at x 95.
            for (int i = 0; i < strings.length; i++)
            {
                Assets.blackFont.drawString(g, strings[i], 15 + 60 + 20, pos + Assets.blackFont.getHeight() * i, Graphics.TOP | Graphics.LEFT);
            }
            Screens.drawCaption(g, "Menu", "", "");
            break;
        case SCORECARD_STATE:
            if (backgroundImage == null)
            {
                backgroundImage = ImageUtil.loadImage("/TopScore_bg.png");
            }
            ImageUtil.drawImage(g, backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawRopeBar(g, 45 * 2 + Assets.blackFont.getHeight() / 2);
            Assets.blackFont.drawString(g, "SCORECARD", 180, (45 * 2), Graphics.TOP | Graphics.HCENTER);
            // Labels and values alternate, each one and a half font heights below the last. A
            // 16-pixel font places them at 130, 154, 178 and 202.
            pos = 45 * 2 + Assets.blackFont.getHeight() * 5 / 2;
            Assets.blackFont.drawString(g, "BONUS POINTS", 180, pos, Graphics.TOP | Graphics.HCENTER);
            pos += Assets.blackFont.getHeight() * 3 / 2;
            Assets.redFont.drawString(g, String.valueOf(GameScreen.score), 180, pos, Graphics.TOP | Graphics.HCENTER);
            pos += Assets.blackFont.getHeight() * 3 / 2;
            Assets.blackFont.drawString(g, "TIME PLAYED", 180, pos, Graphics.TOP | Graphics.HCENTER);
            pos += Assets.blackFont.getHeight() * 3 / 2;
            // Minutes and seconds are joined as they are, with " : " between them.
            Assets.redFont.drawString(g, GameScreen.minutes + " : " + GameScreen.seconds,
                    180, pos, Graphics.TOP | Graphics.HCENTER);

            // Bottom bar ///////////////////////////////
            g.setColor(0);
            // Fills a black strip across the bottom, as tall as the small system font, starting at
            // 360 minus that height plus 2. The caption is drawn on top of it.
            g.fillRect(0, 360 - Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() + 2, 360, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight());
            Screens.drawCaption(g, "Menu", "", "Submit");
            break;
        }
    }

    /**
     * Handles one key for the current page. Each case returns, so a page change made here takes
     * effect from the next paint.
     */
    public final void keyPressed(int keyCode)
    {
        switch (state)
        {
        case MENU_STATE:
            // Left and right change the volume only when the sound row is selected. The value
            // stays within 0 to 5 and is passed to the player through applyVolume; other rows
            // ignore these keys.
            if (KeyInput.isLeft(keyCode))
            {
                switch (selectedItem)
                {
                case 2:
                    if (--Assets.volume < 0)
                    {
                        Assets.volume = 0;
                    }
                    Audio.sound.applyVolume();
                    break;
                }
            } else if (KeyInput.isRight(keyCode))
            {
                switch (selectedItem)
                {
                case 2:
                    if (++Assets.volume > 5)
                    {
                        Assets.volume = 5;
                    }
                    Audio.sound.applyVolume();
                    break;
                }
            } else if (KeyInput.isUp(keyCode))
            {
                // Up and down stop at the first and last rows instead of wrapping.
                selectedItem--;
                if (selectedItem < 0)
                    selectedItem = 0;
            } else if (KeyInput.isDown(keyCode))
            {
                selectedItem++;
                if (selectedItem > menuItems.length - 1)
                    selectedItem = menuItems.length - 1;
            } else if (KeyInput.isFire(keyCode))
            {
                switch (selectedItem)
                {
                case 0:
                    // Switches to the game screen and resets it. The background is cleared so that
                    // the menu reloads its own image when shown again.
                    Audio.setScreen(Audio.gameScreen);
                    Audio.gameScreen.resetGame();
                    backgroundImage = null;
                    break;
                case 1:
                    state = INSTRUCTION_STATE;
                    backgroundImage = null;
                    tickCount = 0;
                    break;
                case 2:
                    // The assignment flips soundOn, and the branch tests the new value: turning
                    // sound on starts playback and turning it off stops it.
                    if (Assets.soundOn = !Assets.soundOn)
                    {
                        Audio.sound.play();
                    } else
                    {
                        Audio.sound.stop();
                    }
                    break;
                case 3:
                    state = TOPSCORE_STATE;
                    backgroundImage = null;
                    break;
                case 4:
                    state = GLOBALSCORECARD_STATE;
                    backgroundImage = null;
                    // The global score card is refreshed before its page is shown.
                    Audio.scoreCard.refresh();
                    break;
                case 5:
                    state = ABOUT_STATE;
                    backgroundImage = null;
                    break;
                case 6:
                    GameMIDlet.instance.exit();
                    break;
                }
            }
            return;
        case INSTRUCTION_STATE:
            if (KeyInput.isLeftSoftKey(keyCode))
            {
                state = MENU_STATE;
                backgroundImage = null;
            } else if (KeyInput.isRightSoftKey(keyCode))
            {
                // Wraps from the last page, 6, back to 0.
                instructionPage++;
                instructionPage %= TOTAL_INSTRUCTION_PAGES;
            }
            return;
        case TOPSCORE_STATE:
            if (KeyInput.isLeftSoftKey(keyCode))
            {
                state = MENU_STATE;
                backgroundImage = null;
            }
            return;
        case GLOBALSCORECARD_STATE:
            if (KeyInput.isLeftSoftKey(keyCode))
            {
                state = MENU_STATE;
                backgroundImage = null;
            } else if (KeyInput.isUp(keyCode))
            {
                // Up and down jump straight to the first or second half rather than stepping
                // through rows.
                scorePage = 0;
            } else if (KeyInput.isDown(keyCode))
            {
                scorePage = 1;
            }
            return;
        case ABOUT_STATE:
            if (KeyInput.isLeftSoftKey(keyCode))
            {
                state = MENU_STATE;
                backgroundImage = null;
            }
            return;
        case SCORECARD_STATE:
            // Leaving via Menu clears the uploaded flag, records the score in the local top scores
            // and finishes the score card.
            if (KeyInput.isLeftSoftKey(keyCode))
            {
                state = MENU_STATE;
                backgroundImage = null;
                GlobalScores.uploaded = false;
                TopScores.addScore(GameScreen.score);
                Audio.scoreCard.finish();
            } else if (KeyInput.isRightSoftKey(keyCode))
            {
                // Once GlobalScores.uploaded is true, Submit shows a confirmation alert that
                // returns to the canvas, records the score locally and finishes the score card.
                // Otherwise it submits the score and shows the score card.
                if (GlobalScores.uploaded)
                {
                    GameMIDlet.display.setCurrent(new Alert(
                            "Tips", "Upload score success!", null, AlertType.CONFIRMATION), Audio.getCanvas());
                    TopScores.addScore(GameScreen.score);
                    Audio.scoreCard.finish();
                } else
                {
                    GlobalScores.submit(GameScreen.score);
                    GameMIDlet.display.setCurrent(Audio.scoreCard);
                }
                backgroundImage = null;
            }
            return;
        }
    }
}
