/*
 * Drives the running game from the test thread: the rule holds the canvas's lock so that the
 * game's own loop waits, and only frames and press move the game on. The MIDlet starts once for
 * the whole class, so each test starts by flying again from the main menu. Tests reach private
 * fields by reflection to move sprites onto the puppet or out of the world, then check
 * Player.state, the score, lives and the scroll.
 */
package mobi.brivevik.main;

import static mobi.brivevik.main.Game.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import unnamed.Clock;
import unnamed.Effects;
import unnamed.Enemy;
import unnamed.Enemy2;
import unnamed.Friend;
import unnamed.GameFlow;
import unnamed.LightningCloud;
import unnamed.Player;

/** A game from START GAME to the scorecard; each test arranges the world around the flying puppet. */
public class GamePlayTest {

    /**
     * Audio.run updates inside synchronized(this) on the same canvas, so it blocks for as long as
     * a test runs.
     */
    @Rule
    public final TestRule loop = holdLoop();

    @BeforeClass
    public static void startGame() throws Exception {
        // null: started without a JAD, so no extra application properties are given.
        startToMenu(null);
    }

    /** Flies with nothing else left in the world. */
    private static void flyAlone() throws Exception {
        fly();
        clearWorld();
    }

    /**
     * x 100000 keeps each sprite's screenX above 360 whatever the scroll, which is at most 4399,
     * so the sprites shown here are neither drawn nor tested.
     */
    private static void clearWorld() throws Exception {
        for (Object sprite : sprites()) {
            set(sprite, "x", 100000);
        }
    }

    private static Object[] sprites() throws Exception {
        Object[] friends = (Object[]) get(GameScreen.class, "friends");
        Object[] enemies = (Object[]) get(GameScreen.class, "enemies");
        // Friends first, then enemies, then the four single sprites.
        Object[] all = new Object[friends.length + enemies.length + 4];
        System.arraycopy(friends, 0, all, 0, friends.length);
        System.arraycopy(enemies, 0, all, friends.length, enemies.length);
        all[all.length - 4] = GameScreen.balloon;
        all[all.length - 3] = get(GameScreen.class, "star");
        all[all.length - 2] = get(GameScreen.class, "lightning");
        all[all.length - 1] = get(GameScreen.class, "web");
        return all;
    }

    /** Puts the sprite, as large as image, where the puppet is, dy lower. */
    private static void placeOnPuppet(Object sprite, Image image, int dy) throws Exception {
        set(sprite, "x", Clock.getScrollX() + Player.getCenterX() - image.getWidth() / 2);
        set(sprite, "y", Player.getCenterY() - image.getHeight() / 2 + dy);
        set(sprite, "tick", -1L);
    }

    @Test
    public void storyCurtainsThenFireStartsTheFlight() throws Exception {
        set(GameScreen.class, "firstLaunch", true);
        toMenu();
        choose(0);
        assertSame(Audio.gameScreen, screen());
        assertEquals("the story", -1, GameScreen.gameState);
        frames(20);
        press(SOFT_LEFT);
        assertEquals("skipped to the curtains", 0, GameScreen.gameState);
        // Scroller counts 30 updates: after 29 the curtains are still opening, and the 30th sets
        // gameState 1.
        frames(29);
        assertEquals(0, GameScreen.gameState);
        frames(1);
        assertEquals("open: waits for fire", 1, GameScreen.gameState);
        // '5' is fire as well as -5, since isFire accepts both.
        press('5');
        assertEquals(2, GameScreen.gameState);
        assertEquals(1, Player.state);
    }

    @Test
    public void fireLiftsThePuppetLettingGoSinksHimAndLeavingTheScreenDropsHim() throws Exception {
        flyAlone();
        int y = Player.getY();
        // Pressed without a release, so the key stays held over the next 30 frames.
        canvas().keyPressed(FIRE);
        frames(30);
        assertTrue("lifted", Player.getY() < y);
        canvas().keyReleased(FIRE);
        y = Player.getY();
        frames(40);
        assertTrue("sinks", Player.getY() > y);
        // Only the 70 frames after fire scroll: 70 times 3 gives 210 px from 0.
        assertEquals("the world scrolls", 70 * Clock.defaultSpeed, Clock.getScrollX());
        // 70 frames at 20 a second make 3.5 seconds, counted as 3.
        assertEquals("time played", 3, GameScreen.seconds);
        for (int i = 0; i < 100 && Player.state == 1; i++) {
            frames(1);
        }
        assertEquals("dropped off the bottom", 2, Player.state);
    }

    @Test
    public void worldWrapsRoundPastItsEnd() throws Exception {
        flyAlone();
        set(Clock.class, "scrollX", number(Clock.class, "WORLD_LENGTH") - 1);
        frames(1);
        // 4399 + 3 = 4402 is past 4400, so the scroll wraps to 2.
        assertEquals(Clock.defaultSpeed - 1, Clock.getScrollX());
    }

    @Test
    public void friendGivesFiftyPointsAndItsBonus() throws Exception {
        flyAlone();
        Object friend = ((Object[]) get(GameScreen.class, "friends"))[0];
        placeOnPuppet(friend, Friend.friendImages[number(friend, "imageIndex")], 0);
        frames(1);
        assertEquals(50, GameScreen.score);
        assertEquals("bonus effect", 1, number(friend, "state"));
    }

    @Test
    public void spiderCostsALifeAndABlinkTheThirdDropsHim() throws Exception {
        flyAlone();
        Object[] spiders = (Object[]) get(GameScreen.class, "enemies");
        // placeOnPuppet's tick of -1 becomes 0 in the frame's update, where getScreenY adds no
        // drop, so the spider stays on the puppet.
        placeOnPuppet(spiders[0], Enemy2.images[0], 0);
        frames(1);
        assertEquals(2, GameScreen.lives);
        assertEquals("blinks", 4, Player.state);
        // The 40th update counts the blink down to 0 and sets the state back to 1.
        frames(40);
        assertEquals("flies on", 1, Player.state);
        // With one life left, the next bite is the last.
        GameScreen.lives = 1;
        placeOnPuppet(spiders[1], Enemy2.images[0], 0);
        frames(1);
        assertEquals(0, GameScreen.lives);
        assertEquals("falls", 2, Player.state);
    }

    @Test
    public void balloonCutsTheStringsOfAPuppetBelowIt() throws Exception {
        flyAlone();
        set(Clock.class, "scrollX", 1000);
        // dy -60 puts the balloon 60 px above the puppet's centre.
        placeOnPuppet(GameScreen.balloon, Enemy.enemyImages[0], -60);
        frames(1);
        assertEquals(2, Player.state);
        assertTrue(Player.stringsCut);
        Image screen = Image.createImage(360, 360);
        GameScreen.balloon.draw(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, Player.getCenterX(), Player.getCenterY() - 60, 1, 1);
        // Masking off alpha compares only the pixel's RGB.
        assertEquals("the balloon shows where it is", 0xE03030, pixel[0] & 0xffffff);
    }

    @Test
    public void thundercloudFlashesThenBurnsHim() throws Exception {
        flyAlone();
        placeOnPuppet(get(GameScreen.class, "lightning"), LightningCloud.cloudImage, 0);
        frames(1);
        assertEquals("flash", 1, LightningCloud.state);
        assertEquals(8, Player.state);
        // 14 frames from the touch end the flash.
        frames(13);
        assertEquals(0, LightningCloud.state);
        assertEquals("falls", 2, Player.state);
    }

    @Test
    public void webHoldsHimAndStopsTheWorldUntilSixPresses() throws Exception {
        flyAlone();
        placeOnPuppet(get(GameScreen.class, "web"), GameFlow.stuckImages[0], 0);
        frames(1);
        assertEquals(6, Player.state);
        int scrollX = Clock.getScrollX();
        frames(10);
        assertEquals("the world stops", scrollX, Clock.getScrollX());
        // Five presses leave him caught; the sixth tears the web, and mode 2 then keeps
        // GameFlow.draw from drawing or catching again.
        for (int i = 0; i < 5; i++) {
            press(FIRE);
        }
        assertEquals(6, Player.state);
        press(FIRE);
        assertEquals(1, Player.state);
        assertEquals(2, GameFlow.mode);
        frames(1);
        // Speed is back at 3, so one frame moves the world 3 px.
        assertEquals("the world moves again", scrollX + Clock.defaultSpeed, Clock.getScrollX());
    }

    @Test
    public void starShieldsHimFromSpidersBalloonAndCloudsForAWhile() throws Exception {
        flyAlone();
        placeOnPuppet(get(GameScreen.class, "star"), Effects.starImage, 0);
        frames(1);
        assertEquals(7, Player.state);
        placeOnPuppet(((Object[]) get(GameScreen.class, "enemies"))[0], Enemy2.images[0], 0);
        placeOnPuppet(GameScreen.balloon, Enemy.enemyImages[0], -60);
        placeOnPuppet(get(GameScreen.class, "lightning"), LightningCloud.cloudImage, 0);
        // Spider, balloon and cloud all touch him in this one frame; the shield keeps state 7 and
        // all 3 lives.
        frames(1);
        assertEquals(7, Player.state);
        assertEquals(3, GameScreen.lives);
        assertEquals(0, LightningCloud.state);
        // Cleared first, so that nothing touches him once the shield ends.
        clearWorld();
        set(get(GameScreen.class, "player"), "shieldTimer", 240);
        frames(1);
        assertEquals("the shield is gone", 1, Player.state);
    }

    @Test
    public void pauseMenuContinuesStartsANewGameAndGoesToTheMainMenu() throws Exception {
        fly();
        // The right soft key is isMenu, the pause key, which sets gameState 3.
        press(SOFT_RIGHT);
        assertEquals(3, GameScreen.gameState);
        frames(1);
        press(FIRE);
        assertEquals("Continue", 2, GameScreen.gameState);
        GameScreen.score = 100;
        press(SOFT_RIGHT);
        // One DOWN picks New Game; the two below pick Main Menu.
        press(DOWN);
        press(FIRE);
        assertEquals("New Game: the curtains open", 0, GameScreen.gameState);
        assertEquals(0, GameScreen.score);
        frames(30);
        press(FIRE);
        press(SOFT_RIGHT);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertSame("Main Menu", Audio.menuScreen, screen());
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void gameOverOnTheGroundOrInTheWaterClosesOnTheScorecard() throws Exception {
        // scrollX 2500 starts the view among Clock's water tiles, from 2400 to 2960, so one round
        // ends on the ground and one in the water.
        for (int scrollX : new int[] {0, 2500}) {
            flyAlone();
            set(Clock.class, "scrollX", scrollX);
            while (Player.state == 1) {
                frames(1);
            }
            assertEquals("he falls", 2, Player.state);
            frames(1);
            assertEquals("lies or splashes", 3, Player.state);
            // Allows at most 300 frames for the fall, the curtains and the switch to the menu.
            for (int i = 0; i < 300 && screen() == Audio.gameScreen; i++) {
                frames(1);
            }
            assertTrue(GameScreen.gameOver);
            assertSame(Audio.menuScreen, screen());
            assertEquals("SCORECARD", 5, MenuScreen.state);
            assertEquals(2, GameScreen.seconds);
            // One frame runs on the menu before the next round flies again.
            frames(1);
        }
    }
}
