/*
 * Runs the in-game screen as a state machine keyed on the static gameState: -1 scrolls the intro
 * story, 0 plays an opening transition, 1 waits for a start key, 2 is play, 3 is the pause menu
 * and 4 is the game-over transition. update() advances only what the current state needs, paint()
 * draws the matching layers, and keyPressed and keyReleased move between states. Game objects,
 * score and clock are static, so they outlive any one GameScreen instance. initObjects() must run
 * before resetGame(), because resetGame() uses scroller and the objects built there.
 */
package mobi.brivevik.main;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.Clock;
import unnamed.DigitFont;
import unnamed.Enemy;
import unnamed.Enemy2;
import unnamed.Effects;
import unnamed.Friend;
import unnamed.GameFlow;
import unnamed.ImageUtil;
import unnamed.KeyInput;
import unnamed.LightningCloud;
import unnamed.Player;
import unnamed.ScrollScene;
import unnamed.Screens;

public final class GameScreen extends Screens implements Runnable
{
  private static ScrollScene scrollScene;
  private static Player player;
  private static Friend friends[];
  private static Effects star;
  private static LightningCloud lightning;
  private static Enemy2 enemies[];
  public static Enemy balloon;
  private static GameFlow web;
  private DigitFont digits;
  private static Image separatorImage;
  private static Image timesIcon;
  private Image gameOverTop, gameOverBottom;
  private Image arrowImage;
  /**
   * Drives the game-over slide: each drawGameOver call adds one, and the images move 3 pixels per
   * step.
   */
  private byte slideOffset;
  public static boolean gameOver;
  private static boolean firstLaunch = true;
  private Image panelImage;

  public static int score, lives, minutes, seconds;
  /**
   * Counts paint-independent ticks: update() bumps it in states -1 and 1, and tickTimer() bumps it
   * in state 2. It also paces the story scroll and all blinking.
   */
  private static long frameCounter;

  public static int gameState;
  private static int menuIndex;

  /**
   * Builds any missing shared object lazily, so repeated calls keep existing static state. Unlike
   * the constructor, it also creates the scene, effects, balloon, web, digit font and the
   * per-instance scroller.
   */
  protected final void initObjects()
  {
    if(scrollScene == null) scrollScene = new ScrollScene();
    if(player == null) player = new Player();
    if(friends == null)
    {
      friends = new Friend[20];
      for(int i =0; i < friends.length; i++) friends[i] = new Friend();
    }
    if(enemies == null)
    {
      enemies = new Enemy2[18];
      for(int i = 0; i < enemies.length; i++) enemies[i] = new Enemy2();
    }
    if(star == null) star = new Effects();
    if(lightning == null) lightning = new LightningCloud();
    if(digits == null) digits = new DigitFont("/nos/");
    if(balloon == null) balloon = new Enemy();
    if(web == null) web = new GameFlow();
    if(scroller == null) scroller = new Scroller(this);
  }

  /**
   * Creates only the player and the two fixed pools (20 friends, 18 enemies); the rest waits for
   * initObjects().
   */
  public GameScreen()
  {
    if(player == null) player = new Player();
    if(friends == null)
    {
      friends = new Friend[20];
      for(int i =0; i < friends.length; i++) friends[i] = new Friend();
    }
    if(enemies == null)
    {
      enemies = new Enemy2[18];
      for(int i = 0; i < enemies.length; i++) enemies[i] = new Enemy2();
    }
  }

  protected final void onHide()
  {
  }

  protected final void onShow()
  {
  }

  protected final void loadImages()
  {
    if(panelImage == null) panelImage = ImageUtil.loadImage("/panel.png");
    if(separatorImage == null) separatorImage = ImageUtil.loadImage("/nos/10.png");
    if(timesIcon == null) timesIcon = ImageUtil.loadImage("/nos/x.png");
    if(gameOverTop == null) gameOverTop = ImageUtil.loadImage("/gameover_0.png");
    if(gameOverBottom == null) gameOverBottom = ImageUtil.loadImage("/gameover_1.png");
    if(arrowImage == null) arrowImage = ImageUtil.loadImage("/arr.png");
  }

  /**
   * States 3 (pause menu) and any other value fall to default, so nothing moves while the menu is
   * open.
   */
  public final void update()
  {
    switch(gameState)
    {
      // intro story
      case -1:
        frameCounter++;
        break;

      // opening transition
      case 0:
        scroller.update();
        break;

      // waiting for the start key
      case 1:
        frameCounter++;
        break;

      // playing
      case 2:
        // The scene scrolls first so that friends, player and enemies update against the same
        // frame's scroll position.
        scrollScene.update();
        for(int i = 0; i < friends.length; i++) friends[i].update();
        player.update();
        balloon.update();
        star.update();
        lightning.update();
        for(int i = 0; i < enemies.length; i++) enemies[i].update();
        web.update();
        break;

      // game over
      case 4:
        scroller.update();
        break;

      default:
        break;
    }
  }

  /**
   * Slides the two game-over images down from above the screen and switches to state 4 once they
   * reach the middle. It is called both from state 2, where it advances slideOffset, and from
   * state 4, where it only redraws.
   */
  private void drawGameOver(Graphics g)
  {
    // The lying player frame is hidden while the clock's scroll X is in 2400..2960 inclusive.
    if(Clock.getScrollX() < 2400 || Clock.getScrollX() > 2960) ImageUtil.drawImage(g, Player.lyingFrames[0], Player.getX(), Player.getY(), Graphics.TOP | Graphics.LEFT);
    // The bottom image sits directly above the top image, overlapping it by 10 pixels, so both
    // move together.
    ImageUtil.drawImage(g, gameOverBottom, 180, (slideOffset * 3) - gameOverTop.getHeight() - gameOverBottom.getHeight() + 10, Graphics.HCENTER |  Graphics.TOP);
    ImageUtil.drawImage(g, gameOverTop, 180, (slideOffset * 3) - gameOverTop.getHeight(), Graphics.HCENTER | Graphics.TOP);
    if(gameState == 4) return;
    // The switch happens when the top image's midpoint, less 25, passes 180; for example, with a
    // 100-pixel image, slideOffset 86 gives 258 - 50 - 25 = 183.
    if((slideOffset * 3) - (gameOverTop.getHeight() / 2) - 25 > 180)
    {
      scroller.offset = 0;
      gameState = 4;
      return;
    }
    slideOffset++;
    return;
  }

    /**
     * Draws the top panel with score, lives and a minutes:seconds clock, clamping negative score
     * or lives to zero in place before drawing them.
     */
    private void drawHud(final Graphics graphics)
    {
        ImageUtil.drawImage(graphics, panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if(score < 0) score = 0;
        digits.drawNumber(graphics, score, 100, 7, Graphics.TOP | Graphics.HCENTER, -2);
        ImageUtil.drawImage(graphics, timesIcon, 193, 7, Graphics.TOP | Graphics.LEFT);
        if(lives < 0) { lives = 0; }
        digits.drawNumber(graphics, lives, 205, 7, Graphics.TOP | Graphics.LEFT, 0);
        int minutesX = 299, secondsX = 325;
        // Single-digit values shift 8 pixels right so that they stay next to the separator; for
        // example, 5 minutes draws at 307 and 12 minutes at 299.
        if(minutes > 9) { minutesX += 0; } else { minutesX += 8; }
        if(seconds > 9) { secondsX += 0; } else { secondsX += 8; }
        digits.drawNumber(graphics, minutes, minutesX, 7, Graphics.TOP | Graphics.LEFT, -2);
        ImageUtil.drawImage(graphics, separatorImage, 317, 8, Graphics.TOP | Graphics.LEFT);
        digits.drawNumber(graphics, seconds, secondsX, 7, Graphics.TOP | Graphics.LEFT, -2);
    }

  /**
   * Advances the play clock only in state 2, one second every 20 calls. Seconds roll over into
   * minutes at 60.
   */
  public static void tickTimer()
  {
    if(gameState == 2)
    {
      frameCounter++;
      if(frameCounter % 20L == 0L)
      {
        seconds++;
        if(seconds >= 60)
        {
          seconds = 0;
          minutes++;
        }
      }
    }
  }

  private Scroller scroller;

  public final void paint(Graphics g)
  {
    Screens.clearScreen(g);
    // Each case paints back to front; states 0 and 4 put the scroller image pair over everything.
    switch(gameState)
    {
      case -1:
      {
        if(MenuScreen.backgroundImage == null) MenuScreen.backgroundImage = ImageUtil.loadImage("/TopScore_bg.png");
        ImageUtil.drawImage(g, MenuScreen.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The story moves up one pixel per two ticks of frameCounter, inside a clip from y 75 to
        // 325.
        int scroll = (int) frameCounter;
        g.setClip(0, 75, 360, 250);
        // The wrapped lines are computed once and cached in Assets.storyLines, so later frames
        // only draw them.
        if(Assets.storyLines == null)
        {
          // word-wrap the story text into lines; '|' forces a line break
          BitmapFont font = Assets.storyFont;
          int maxWidth = 180;
          String text = "Created by the diabolical mind of the evil puppet master, Zero began his life, half man, half puppet, full evil. Until the day of reckoning, when zapped by the force of a new operating system, he revolted against his master and took up the side of good. Now transformed from Zero to Superhero Zero, he is committed to making the world a better place.  Help him as he flies over Puppetland doing good while avoiding the obstacles laid by the Puppet master. Remember, now you pull the strings....  ";
          int length = text.length();
          int pos = -1;
          int lastSpace = -1;
          int lineWidth = 0;
          int lineStart = 0;
          int breakAt = -1;
          Vector lines = new Vector();
          while(++pos < length)
          {
            char ch;
            if((ch = text.charAt(pos)) == '|')
            {
              breakAt = pos + 1;
            }
            else
            {
              if(ch == ' ') lastSpace = pos;
              lineWidth += font.charWidth(ch);
            }
            // When the width reaches 180 and the next character is neither a space nor '|', pos
            // rewinds to the last space, and the loop resumes just after it. For example, if the
            // limit is hit inside "master", the line ends at the space before it, and "master"
            // starts the next line.
            if(breakAt == -1 && lineWidth >= maxWidth)
            {
              if(pos < length - 1 && text.charAt(pos + 1) != ' ' && text.charAt(pos + 1) != '|' && lastSpace > -1)
              {
                breakAt = (pos = lastSpace) + 1;
              }
              else
              {
                breakAt = pos + 1;
              }
            }
            if(breakAt > 0)
            {
              int end = breakAt;
              // For a forced break the '|' itself is excluded; lines keep any trailing space,
              // which is trimmed when drawn.
              if(ch == '|') end--;
              if(lineStart < end) lines.addElement(text.substring(lineStart, end));
              lineStart = breakAt;
              breakAt = -1;
              lastSpace = -1;
              lineWidth = 0;
            }
          }
          // Whatever follows the last break becomes the final line.
          if(lineStart < length) lines.addElement(text.substring(lineStart, length));
          String[] result = new String[lines.size()];
          lines.copyInto(result);
          Assets.storyLines = result;
        }
        for(int i = 0; i < Assets.storyLines.length; i++)
        {
          Assets.storyFont.drawString(g, Assets.storyLines[i].trim(), 85, 120 + i * Assets.storyFont.getHeight() - scroll / 2, Graphics.TOP | Graphics.LEFT);
        }
        // The intro ends when the text's bottom edge rises to y 60 or above. For example, 20 lines
        // of 15 pixels end once frameCounter reaches 720, since 120 + 300 - 360 = 60.
        if(120 + Assets.storyLines.length * Assets.storyFont.getHeight() - scroll / 2 <= 60)
        {
          gameState = 0;
          MenuScreen.backgroundImage = null;
        }
        g.setClip(0, 0, 360, 360);
        // "Skip" blinks, showing for 4 ticks and hiding for 4.
        if(scroll / 4 % 2 == 0)
        {
          Assets.labelFont.drawString(g, "Skip", 180, 360 - Assets.labelFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
        }
        return;
      }

      case 0:
      {
        scrollScene.draw(g);
        player.draw(g);
        for(int i = 0; i < friends.length; i++) friends[i].draw(g);
        drawHud(g);
        if(scroller.image != null)
        {
          // At offset 0 the two copies overlap by half their width around x 0; each step moves
          // them 6 pixels apart, opening the view.
          ImageUtil.drawImage(g, scroller.image, -scroller.image.getWidth() / 2 - scroller.offset * 6, 0, Graphics.TOP | Graphics.LEFT);
          ImageUtil.drawImage(g, scroller.image, scroller.image.getWidth() / 2 + scroller.offset * 6, 0, Graphics.TOP | Graphics.LEFT);
        }
        return;
      }

      case 1:
        scrollScene.draw(g);
        player.draw(g);
        for(int i = 0; i < friends.length; i++) friends[i].draw(g);
        drawHud(g);
        g.setColor(0xff0000);
        // The start prompt blinks every 4 ticks; on hidden frames the case falls through to break.
        if(frameCounter / 4L % 2L == 0L)
        {
          Assets.labelFont.drawString(g, "Press fire(5)", 15, 170, Graphics.TOP | Graphics.LEFT);
          Assets.labelFont.drawString(g, "key to start!", 15, 170 + Assets.labelFont.getHeight(), Graphics.TOP | Graphics.LEFT);
          return;
        }
        break;

      case 2:
        scrollScene.draw(g);
        lightning.draw(g);
        web.draw(g);
        player.draw(g);
        balloon.draw(g);
        for(int i = 0; i < friends.length; i++) friends[i].draw(g);
        for(int i = 0; i < enemies.length; i++) enemies[i].draw(g);
        star.draw(g);
        if(gameOver) drawGameOver(g);
        // lightning strike flashes the screen black and white
        if(LightningCloud.state == 1)
        {
          if(frameCounter / 2L % 4L == 0L)
          {
            g.setColor(0);
            g.fillRect(0, 0, 360, 360);
          }
          else if(frameCounter / 2L % 4L == 2L)
          {
            g.setColor(0xffffff);
            g.fillRect(0, 0, 360, 360);
          }
        }
        drawHud(g);
        // Overlays are skipped during a strike so that they don't show through the flash.
        if(LightningCloud.state != 1)
        {
          for(int i = 0; i < friends.length; i++) friends[i].drawOverlay(g);
          for(int i = 0; i < enemies.length; i++) enemies[i].drawOverlay(g);
        }
        scrollScene.drawOverlay(g);
        // The corner arrow is anchored by its bottom-right to the 360x360 screen corner.
        ImageUtil.drawImage(g, arrowImage, 360, 360, Graphics.BOTTOM | Graphics.RIGHT);
        return;

      // The paused scene is drawn without the web, with the menu last on top.
      case 3:
        scrollScene.draw(g);
        lightning.draw(g);
        player.draw(g);
        balloon.draw(g);
        for(int i = 0; i < friends.length; i++) friends[i].draw(g);
        for(int i = 0; i < enemies.length; i++) enemies[i].draw(g);
        star.draw(g);
        drawHud(g);
        drawMenu(g);
        break;

      case 4:
      {
        scrollScene.draw(g);
        lightning.draw(g);
        web.draw(g);
        player.draw(g);
        balloon.draw(g);
        for(int i = 0; i < friends.length; i++) friends[i].draw(g);
        for(int i = 0; i < enemies.length; i++) enemies[i].draw(g);
        star.draw(g);
        drawGameOver(g);
        drawHud(g);
        scrollScene.drawOverlay(g);
        if(scroller.image != null)
        {
          // These start a full width outward and move 6 pixels inward per offset step, the reverse
          // of the opening pair.
          ImageUtil.drawImage(g, scroller.image, -scroller.image.getWidth() + scroller.offset * 6, 0, Graphics.TOP | Graphics.LEFT);
          ImageUtil.drawImage(g, scroller.image, scroller.image.getWidth() - scroller.offset * 6, 0, Graphics.TOP | Graphics.LEFT);
        }
        return;
      }

      default:
        break;
    }
  }

  /**
   * Restarts the menu track and hands audio back to the menu screen, setting the menu to state 5.
   */
  public static void returnToMenu()
  {
      Audio.play(Audio.MENU_TRACK);
      MenuScreen.state = 5;
      Audio.setScreen(Audio.menuScreen);
  }

  public final void keyPressed(int k)
  {
    switch (gameState)
    {
        case -1:
        // Fire, alt or menu skips the rest of the story straight to the opening transition,
        // freeing the shared background image.
        if(KeyInput.isFire(k) || KeyInput.isAlt(k) || KeyInput.isMenu(k))
        {
          gameState = 0;
          MenuScreen.backgroundImage = null;
        }
        return;

      case 1:
        if(KeyInput.isFire(k) || KeyInput.isUp(k))
        {
          // Starting play sets the player to state 1 and zeroes frameCounter, so the play clock
          // counts from a fresh tick.
          gameState = 2;
          Player.state = 1;
          frameCounter = 0;
        }
        return;

      case 2:
        if(KeyInput.isFire(k) || KeyInput.isUp(k) || KeyInput.isJump(k))
        {
          player.press();
          break;
        }
        // Pausing is only allowed while the player is in state 1 or 7; in other player states the
        // menu key is ignored.
        if(KeyInput.isMenu(k) && (Player.state == 1 || Player.state == 7))
        {
          gameState = 3;
          return;
        }
        break;

      case 3:
          if(KeyInput.isMenu(k))
          {
              gameState = 2;
              return;
          }
          if(KeyInput.isUp(k))
          {
              // The selection clamps to 0..4; menuIndex is not reset on resume, so the menu
              // reopens on the last item.
              menuIndex--;
              if(menuIndex < 0)
              {
                menuIndex = 0;
                return;
              }
          }
          else if(KeyInput.isDown(k))
          {
              menuIndex++;
              if(menuIndex > 4)
              {
                menuIndex = 4;
                return;
              }
          }
          else if(KeyInput.isFire(k))
          {
              switch(menuIndex)
              {
                case 0:
                  gameState = 2;
                  return;

                case 1:
                  // resetGame() sets state 0 here, since firstLaunch was already cleared on the
                  // first reset, and the intro is not replayed.
                  resetGame();
                  return;

                case 2:
                  resetGame();
                  Audio.play(Audio.MENU_TRACK);
                  MenuScreen.state = 0;
                  Audio.setScreen(Audio.menuScreen);
                  return;

                case 3:
                  // Toggling flips the flag first, then resumes or pauses the sound to match it.
                  Assets.soundOn = !Assets.soundOn;
                  if(Assets.soundOn)
                  {
                    Audio.sound.play();
                    return;
                  }
                  Audio.sound.pause();
                  return;

                case 4:
                  GameMIDlet.instance.exit();
                  break;
              }
          }
          break;
    }
  }

  /**
   * Draws the five-item pause menu in the bottom-right corner. The box is the widest label plus 9
   * pixels (plus a 5-pixel margin), and each row is 1.5 font heights. For example, a 12-pixel font
   * gives 18-pixel rows, so the box spans y 270 to 360.
   */
  private static void drawMenu(Graphics g1)
  {
    g1.setColor(0xffffff);
    g1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    final String[] items = { "Continue", "New Game", "Main Menu", "Sound Off", "Exit" };
    int width = 0;
    for(int i = 0; i < items.length; i++)
    {
      final int w1;
      if((w1 = g1.getFont().stringWidth(items[i])) > width) width = w1;
    }
    width += 9;
    final int h = g1.getFont().getHeight() * 3 / 2;
    g1.fillRect(360 - width - 5, 360 - h, width + 5, h * 5);
    // The label shows the current state, so "Sound On" appears while sound is enabled.
    if(Assets.soundOn) items[3] = "Sound On";
    for(int i = 0; i < items.length; i++)
    {
        if(i == menuIndex) g1.setColor(0x8888);
        else g1.setColor(0xffffff);
        // Each row's fill reaches past the screen bottom, but later rows paint over it, leaving
        // each highlight exactly one row tall.
        g1.fillRect(360 - width - 5, 360 - h * (5 - i), width + 5, h * 5);
        g1.setColor(0);
        // The label is centred vertically within its row.
        g1.drawString(items[i], 360 - width, 360 - (5 - i) * h + h / 2 - g1.getFont().getHeight() / 2, Graphics.LEFT | Graphics.TOP);
    }
    g1.setColor(0x8888);
    g1.drawRect(360 - width - 5, 360 - h * 5, width + 5, h * 5 - 1);
  }

  /**
   * Only in play does releasing fire, up or jump reach the player, pairing with press() in
   * keyPressed.
   */
  public final void keyReleased(int k)
  {
    switch(gameState)
    {
      case 2:
      if(KeyInput.isFire(k) || KeyInput.isUp(k) || KeyInput.isJump(k))
      {
        player.release();
        break;
      }
    }
  }

  /**
   * Clears score, clock, menu and slide state, and resets every game object. The state becomes -1
   * only on the very first reset, so the intro plays once; each later reset starts at the opening
   * transition.
   */
  public final void resetGame()
  {
    slideOffset = 0;
    gameOver = false;
    score = lives = minutes = seconds = 0;
    frameCounter = 0;
    menuIndex = 0;
    gameState = firstLaunch ? -1 : 0;
    firstLaunch = false;
    scrollScene.reset();
    player.reset();
    for(int i = 0; i < friends.length; i++) friends[i].reset();
    star.reset();
    lightning.reset();
    for(int i = 0; i < enemies.length; i++) enemies[i].reset();
    balloon.reset();
    web.reset();
    scroller.offset = 0;
  }

  /**
   * Ensures the scroll scene exists when run on a thread; if it already exists, nothing happens.
   */
  public final void run()
  {
    if(scrollScene == null) scrollScene = new ScrollScene();
  }
}
