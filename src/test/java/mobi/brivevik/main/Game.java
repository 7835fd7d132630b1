package mobi.brivevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.microemu.app.Headless;

import unnamed.Screens;

/** Runs the game in MicroEmulator's headless mode in this JVM, and drives it through its canvas. */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static Graphics graphics;

    /** Starts the MIDlet, with the application properties of jad when it is not null. */
    static void start(String jad) throws Exception {
        // The tests read and set the game's statics directly, so the MIDlet must run from the
        // test's own class loader.
        final String[] args = jad == null
                ? new String[] {"--usesystemclassloader", GameMIDlet.class.getName()}
                : new String[] {"--usesystemclassloader", "--propertiesjad", jad, GameMIDlet.class.getName()};
        new Thread(() -> Headless.main(args)).start();
        // Returns once the MIDlet has put a screen on the canvas.
        waitFor("the MIDlet", () -> GameMIDlet.instance != null && screen() != null);
        // A 360 by 360 off-screen graphics that frames() paints on.
        graphics = Image.createImage(360, 360).getGraphics();
    }

    /** Starts the MIDlet and waits on the splash screen until its intro lets a key go to the main menu. */
    static void startToMenu(String jad) throws Exception {
        start(jad);
        waitFor("the intro", () -> number(SplashScreen.class, "phase") == 1);
        press(FIRE);
    }

    /** Holds the canvas's own loop while each test runs, so that only the test moves the game on. */
    static TestRule holdLoop() {
        return (base, description) -> new Statement() {
            public void evaluate() throws Throwable {
                // While the test holds this monitor, the canvas's own update and paint wait.
                // Monitors are reentrant, so the test's own keys and frames still go through.
                synchronized (canvas()) {
                    base.evaluate();
                }
            }
        };
    }

    /** Back on the main menu, as the game leaves it. */
    static void toMenu() throws Exception {
        MenuScreen.state = 0;
        Audio.setScreen(Audio.menuScreen);
    }

    /** START GAME from the main menu, past the story and the curtains, and fire: the puppet flies. */
    static void fly() throws Exception {
        toMenu();
        choose(0);
        // The story shows only when it is due; fire passes it to the curtains.
        if (GameScreen.gameState == -1) {
            press(FIRE);
        }
        // The curtains take 30 frames to open.
        frames(30);
        press(FIRE);
        assertEquals(2, GameScreen.gameState);
    }

    static Audio canvas() {
        return (Audio) Audio.getCanvas();
    }

    static Screens screen() throws Exception {
        return (Screens) get(Audio.class, "screen");
    }

    static void press(int key) {
        canvas().keyPressed(key);
        canvas().keyReleased(key);
    }

    /** Runs n frames of the current screen, each an update and a paint, as the canvas does. */
    static void frames(int n) throws Exception {
        // screen() is fetched each time, so a frame that switches screens goes on with the new
        // one.
        synchronized (canvas()) {
            for (int i = 0; i < n; i++) {
                screen().update();
                screen().paint(graphics);
            }
        }
    }

    /** Moves the main menu's rope bar to item and fires it. */
    static void choose(int item) throws Exception {
        // Seven presses up bring the bar to the first item before it counts down.
        for (int i = 0; i < 7; i++) {
            press(UP);
        }
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition) throws Exception {
        // Up to 400 polls 50 ms apart, about 20 seconds.
        for (int i = 0; i < 400 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        assertTrue("waited for " + what, condition.holds());
    }

    /** A field of target (an object, or a class for a static one), private or not. */
    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static int number(Object target, String name) throws Exception {
        return ((Number) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        // getDeclaredField finds only the class's own fields, not inherited ones.
        Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
