/*
 * Walks the splash screen, the main menu, the instructions, About and Exit against one game
 * started for the whole class. The steps run in name order: each continues from the screen the
 * previous step left, and Exit goes last. The menu's private fields are read through reflection to
 * check the selection and the page after each key press.
 */
package mobi.brivevik.main;

import static mobi.brivevik.main.Game.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GameFlow;

/** Start, main menu, instructions, about and exit; run in this order, as exit ends the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartMenuTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start(null);
    }

    @Test
    public void step1SplashLoadsTheSceneThenTheIntroGoesToTheMenu() throws Exception {
        assertTrue(screen() instanceof SplashScreen);
        // Phase 1 is the intro; the splash loads the scroll scene on its own thread before the
        // intro begins.
        waitFor("the intro", () -> number(SplashScreen.class, "phase") == 1);
        assertNotNull("loaded on the splash's thread", get(GameScreen.class, "scrollScene"));
        press(FIRE);
        // FIRE on the intro opens the menu; one frame lets the menu paint before step 2 presses
        // keys.
        assertSame(Audio.menuScreen, screen());
        frames(1);
    }

    @Test
    public void step2RopeBarMovesOverTheItemsAndStopsAtTheEnds() throws Exception {
        // UP on the first item stays at 0; from item 1, nine DOWN presses would pass item 10 but
        // stop at 6, the last item.
        press(UP);
        assertEquals(0, get(Audio.menuScreen, "selectedItem"));
        press(DOWN);
        assertEquals(1, get(Audio.menuScreen, "selectedItem"));
        for (int i = 0; i < 9; i++) {
            press(DOWN);
        }
        assertEquals(6, get(Audio.menuScreen, "selectedItem"));
    }

    @Test
    public void step3InstructionsTurnSevenPagesAndGoBack() throws Exception {
        choose(1);
        assertEquals(1, MenuScreen.state);
        // Each SOFT_RIGHT turns one page, and the seventh press wraps back to page 0.
        for (int page = 0; page < 7; page++) {
            assertEquals(page, number(MenuScreen.class, "instructionPage"));
            frames(1);
            press(SOFT_RIGHT);
        }
        assertEquals("wrapped round", 0, number(MenuScreen.class, "instructionPage"));
        assertNotNull(GameFlow.stuckImages[3]);
        press(SOFT_LEFT);
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void step4AboutShowsItsPageAndGoesBack() throws Exception {
        choose(5);
        assertEquals(4, MenuScreen.state);
        frames(1);
        press(SOFT_LEFT);
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void step5ExitEndsTheMidlet() throws Exception {
        // Item 6, the last, is Exit; once the MIDlet ends, its static instance is null.
        choose(6);
        assertNull(GameMIDlet.instance);
    }
}
