/*
 * Holds the hero as a state machine in the static byte state, which Enemy, Friend and
 * LightningCloud also read and set. update moves the hero for the current state, draw renders it,
 * and press and release set the held flag that steers flight. Position is static, so the other
 * sprites test contact through getCenterX and getCenterY. The usual path is flying (1, or 7 with a
 * timed shield), falling (2), sliding on the ground (3), then state 5, where draw sets
 * GameScreen.gameOver.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mobi.brivevik.main.Assets;
import mobi.brivevik.main.GameScreen;

public final class Player {

    private static int posX;
    private static int posY;
    private static int balloonY;
    /**
     * Hero x and balloon y captured when the last life is lost. The cut ropes and the enemy are
     * drawn there in states 2 and 3.
     */
    private static int savedX;
    private int pressCount = 0;
    private int velocityY;
    private boolean pressed;
    public static boolean stringsCut;

    public static Image[] runFrames;
    public static Image[] lyingFrames;

    private Image[] fallFrames;
    private Image shadowImage;
    private Image flashImage;
    private Image shieldImage;
    private Image[] waterFrames;

    /**
     * Rope offsets. The row is an animation phase 0 to 3 and the column is one of four rope parts.
     * Drawing uses row 0 for the position and the current phase only for the visibility test.
     */
    public static int[][] offsetX = {{8, 11, 35, 40}, {9, 13, 34, 40}, {8, 12, 36, 40}, {9, 13, 35, 40}};
    public static int[][] offsetY = {{-242, -238, -245, -241}, {-241, -239, -240, -245}, {-240, -238, -240, -246}, {-241, -236, -241, -245}};
    public static byte state;
    private long tick;
    private int shieldTimer;
    private byte splashStep;

    /**
     * Sets up a new game: 3 lives, position (10, 100), idle state 0, downward velocity 1, and no
     * shield or cut strings.
     */
    public final void reset() {
        this.velocityY = 1;
        GameScreen.lives = 3;
        this.tick = 0L;
        this.splashStep = 0;
        posX = 10;
        posY = 100;
        this.pressed = false;
        state = 0;
        this.shieldTimer = 0;
        stringsCut = false;
    }

    public static int getX() {
        return posX;
    }

    public static int getY() {
        return posY;
    }

    /**
     * Requires a constructed Player, since runFrames is loaded only by the constructor.
     */
    public static int getCenterX() {
        return posX + runFrames[0].getWidth() / 2;
    }

    public static int getCenterY() {
        return posY + runFrames[0].getHeight() / 2;
    }

    /**
     * Takes one life. At zero or below it clamps lives to 0, freezes the balloon y and hero x for
     * drawing, and starts the fall. With lives left, the state is not touched.
     */
    public static void hit() {
        GameScreen.lives--;
        if (GameScreen.lives <= 0) {
            GameScreen.lives = 0;
            balloonY = GameScreen.balloon.getY();
            savedX = posX;
            state = 2;
        }
    }

    public final void update() {
        tick++;
        switch (state) {
            case 0:
                break;
            case 1:
            case 7:
                // Every third tick the vertical speed changes by 1. A held press pushes velocity
                // down (upward motion), and a release pushes it up. From velocity 1, holding for 6
                // ticks gives -1, so the hero starts rising.
                if (this.pressed) {
                    if (tick % 3L == 0L) {
                        velocityY--;
                    }
                } else if (tick % 3L == 0L) {
                    velocityY++;
                }
                posY += this.velocityY;
                // Leaving the band from y -10 to 324 starts the fall. Because state is then 2, the
                // shield timer below is skipped.
                if (posY < -10 || posY >= 325) {
                    state = 2;
                }
                if (state == 7) {
                    this.shieldTimer++;
                    // The shield lasts 240 ticks, then flight returns to plain state 1.
                    if (this.shieldTimer > 240) {
                        state = 1;
                        this.shieldTimer = 0;
                    }
                }
                break;
            case 2:
                // Velocity keeps its current value and grows every second tick, so it builds
                // faster than in flight. A fall that starts moving upward first slows down and
                // then turns.
                if (tick % 2L == 0L) {
                    velocityY++;
                }
                posY += velocityY;
                // Landing snaps y to 331 and starts the ground slide.
                if (posY >= 325) {
                    posY = 331;
                    state = 3;
                    return;
                }
                break;
            case 3:
                // Scrolling stops while x slides 8, then 4, 2 and 1 px per step over 16 steps, 50
                // px in all. The seventeenth step moves to state 5.
                Clock.speed = 0;
                switch (this.splashStep) {
                    case 0:
                    case 1:
                    case 2:
                        posX += 8;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        posX += 4;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        posX += 2;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        ++posX;
                        break;
                    default:
                        state = 5;
                        break;
                }
                splashStep++;
                break;
            default:
                break;
        }
    }

    /**
     * Same as drawPart, but at the hero x and balloon y frozen by hit.
     */
    private void drawSavedPart(Graphics g, int part, int baseY) {
        ImageUtil.drawImage(g, Assets.ropeImage, savedX + offsetX[0][part], baseY + offsetY[0][part], Graphics.TOP | Graphics.LEFT);
        if (savedX + offsetX[(int) (tick / 6L % 4L)][part] > 0) {
            ImageUtil.drawImage(g, Assets.ropeImage, savedX + offsetX[0][part], (baseY + offsetY[0][part]) - Assets.ropeImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the rope for this part at row 0 relative to the hero. A second copy is stacked
     * directly above it while the x from the current phase row (tick/6 % 4) is positive.
     */
    private void drawPart(Graphics g, int part) {
        ImageUtil.drawImage(g, Assets.ropeImage, posX + offsetX[0][part], posY + offsetY[0][part], Graphics.TOP | Graphics.LEFT);
        if (posX + offsetX[(int) (tick / 6L % 4L)][part] > 0) {
            ImageUtil.drawImage(g, Assets.ropeImage, posX + offsetX[0][part], (posY + offsetY[0][part]) - Assets.ropeImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Centres the shadow under the first run frame, leaving a gap of one shadow height below the
     * frame's bottom.
     */
    private void drawShadow(Graphics g) {
        ImageUtil.drawImage(g, this.shadowImage, (posX + runFrames[0].getWidth() / 2) - this.shadowImage.getWidth() / 2, (posY + runFrames[0].getHeight()) + this.shadowImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Ropes 1 and 3 go behind the body and ropes 0 and 2 in front. States 1 and 8 break to the
     * shared tail, which draws the front ropes, the shadow and GameScreen.tickTimer. The other
     * states return on their own, and states 0, 5 and 6 skip tickTimer.
     */
    public final void draw(Graphics g) {
        switch (state) {
            case 0:
                this.drawPart(g, 1);
                this.drawPart(g, 3);
                ImageUtil.drawImage(g, runFrames[(int) (tick / 6L % 4L)], posX, posY, Graphics.TOP | Graphics.LEFT);
                this.drawPart(g, 0);
                this.drawPart(g, 2);
                this.drawShadow(g);
                return;
            case 1:
                this.drawPart(g, 1);
                this.drawPart(g, 3);
                ImageUtil.drawImage(g, runFrames[(int) (tick / 6L % 4L)], posX, posY, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                // After an enemy catch, the cut ropes and the enemy stay at the spot frozen by hit
                // while the hero falls alone.
                if (stringsCut) {
                    this.drawSavedPart(g, 1, balloonY);
                    this.drawSavedPart(g, 3, balloonY);
                    this.drawSavedPart(g, 0, balloonY);
                    this.drawSavedPart(g, 2, balloonY);
                    if (Enemy.enemyImages != null) {
                        ImageUtil.drawImage(g, Enemy.enemyImages[(int) tick / 4 % 2], savedX, balloonY, Graphics.TOP | Graphics.LEFT);
                    }
                }
                ImageUtil.drawImage(g, fallFrames[(int) tick / 2 % 2], posX, posY, Graphics.TOP | Graphics.LEFT);
                this.drawShadow(g);
                GameScreen.tickTimer();
                return;
            case 3:
                if (stringsCut) {
                    this.drawSavedPart(g, 1, balloonY);
                    this.drawSavedPart(g, 3, balloonY);
                    this.drawSavedPart(g, 0, balloonY);
                    this.drawSavedPart(g, 2, balloonY);
                    if (Enemy.enemyImages != null) {
                        ImageUtil.drawImage(g, Enemy.enemyImages[(int) tick / 4 % 2], savedX, balloonY, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Between scroll 2400 and 2960 the landing shows a water splash, advancing one
                // frame every 4 slide steps. Elsewhere the hero lies still.
                if (Clock.getScrollX() >= 2400 && Clock.getScrollX() <= 2960) {
                    ImageUtil.drawImage(g, waterFrames[splashStep / 4 % 4], posX + runFrames[0].getWidth() / 2, posY - 8, Graphics.TOP | Graphics.HCENTER);
                } else {
                    ImageUtil.drawImage(g, lyingFrames[0], posX, posY, Graphics.TOP | Graphics.LEFT);
                }
                GameScreen.tickTimer();
                return;
            case 4:
                // Blink: the hero is drawn only in alternate 3-tick halves.
                if (tick / 3L % 2L == 0L) {
                    this.drawPart(g, 1);
                    this.drawPart(g, 3);
                    ImageUtil.drawImage(g, runFrames[(int) (tick / 6L % 4L)], posX, posY, Graphics.TOP | Graphics.LEFT);
                    this.drawPart(g, 0);
                    this.drawPart(g, 2);
                }
                GameScreen.tickTimer();
                return;
            case 5:
                GameScreen.gameOver = true;
                return;
            case 6:
                this.drawPart(g, 1);
                this.drawPart(g, 3);
                ImageUtil.drawImage(g, runFrames[(int) (tick / 2L % 4L)], posX, posY, Graphics.TOP | Graphics.LEFT);
                this.drawPart(g, 0);
                this.drawPart(g, 2);
                return;
            case 7:
                this.drawPart(g, 1);
                this.drawPart(g, 3);
                ImageUtil.drawImage(g, runFrames[(int) (tick / 6L % 4L)], posX, posY, Graphics.TOP | Graphics.LEFT);
                // The shield is drawn steadily while its timer is 180 or less, then blinks every 4
                // ticks until 240.
                if (this.shieldTimer <= 180) {
                    ImageUtil.drawImage(g, this.shieldImage, posX, posY - 7, Graphics.TOP | Graphics.LEFT);
                } else if (this.shieldTimer > 180 && this.shieldTimer <= 240 && this.shieldTimer / 4 % 2 == 0) {
                    ImageUtil.drawImage(g, this.shieldImage, posX, posY - 7, Graphics.TOP | Graphics.LEFT);
                }
                this.drawPart(g, 0);
                this.drawPart(g, 2);
                this.drawShadow(g);
                GameScreen.tickTimer();
                return;
            case 8:
                this.drawPart(g, 1);
                this.drawPart(g, 3);
                // The flash image replaces the body, and only on even ticks.
                if (tick % 2L == 0L) {
                    ImageUtil.drawImage(g, this.flashImage, posX, posY, Graphics.TOP | Graphics.LEFT);
                }
                break;
            default:
                return;
        }
        this.drawPart(g, 0);
        this.drawPart(g, 2);
        this.drawShadow(g);
        GameScreen.tickTimer();
    }

    /**
     * In state 6 presses are counted instead of steering. The sixth press starts flight, restores
     * the scroll speed and sets GameFlow.mode to 2. Any other state just marks the press as held.
     */
    public final void press() {
        switch (state) {
            case 6:
                if (state == 6) {
                    this.pressCount++;
                    if (this.pressCount > 5) {
                        state = 1;
                        Clock.speed = Clock.defaultSpeed;
                        GameFlow.mode = 2;
                        this.pressCount = 0;
                        return;
                    }
                    return;
                }
            default:
                this.pressed = true;
                return;
        }
    }

    /**
     * State 6 ignores releases, matching press, which never sets the held flag there.
     */
    public final void release() {
        switch (state) {
            case 6:
                return;
            default:
                this.pressed = false;
                return;
        }
    }

    /**
     * reset runs before the images load. runFrames and lyingFrames are static and replaced by each
     * constructor; the other images belong to this instance.
     */
    public Player() {
        this.reset();
        runFrames = new Image[4];
        this.fallFrames = new Image[2];
        lyingFrames = new Image[1];
        for (int i = 0; i < runFrames.length; i++) {
            runFrames[i] = ImageUtil.loadImage("/Superhero/f_" + i + ".png");
        }
        for (int i = 0; i < this.fallFrames.length; i++) {
            this.fallFrames[i] = ImageUtil.loadImage("/Superhero/falling" + (i + 1) + ".png");
        }
        for (int i = 0; i < lyingFrames.length; i++) {
            lyingFrames[i] = ImageUtil.loadImage("/Superhero/lying.png");
        }
        this.shadowImage = ImageUtil.loadImage("/shadow.png");
        ImageUtil.loadImage("/shadow0.png");
        this.waterFrames = new Image[4];
        for (int i = 0; i < this.waterFrames.length; i++) {
            this.waterFrames[i] = ImageUtil.loadImage("/water/w_" + i + ".png");
        }
        this.flashImage = ImageUtil.loadImage("/DianJi.png");
        this.shieldImage = ImageUtil.loadImage("/Superhero/shield.png");
    }
}
