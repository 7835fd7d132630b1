/*
 * Checks the music through the MMAPI Player the game holds: its state, whether it exists, and the
 * volume level set on its control. The game starts at the menu once for the class. Every test
 * first turns the sound on through the main menu, then works the menu, the pause menu or the
 * return to the menu. The Player is read, and replaced, through reflection on Audio.sound.
 */
package mobi.brivevik.main;

import static mobi.brivevik.main.Game.*;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** The music, checked on the MMAPI player's state and level, as this machine has no sound device. */
public class SoundTest {

    @Rule
    public final TestRule loop = holdLoop();

    @BeforeClass
    public static void startGame() throws Exception {
        startToMenu(null);
    }

    private static Player music() throws Exception {
        // A null here means the game holds no music player at all.
        return (Player) get(Audio.sound, "music");
    }

    /**
     * Puts a player in the music's place that records the level the game sets on its VolumeControl, as
     * the MIDI player of MicroEmulator ignores it.
     */
    private static int[] recordLevel() throws Exception {
        // Starts at -1 so a level that was never set can be told apart from 0; it is an array so
        // the lambda can write to it.
        int[] level = {-1};
        ClassLoader loader = Player.class.getClassLoader();
        // Every VolumeControl call returns 0; only setLevel is recorded.
        Object control = Proxy.newProxyInstance(loader, new Class<?>[] {VolumeControl.class}, (proxy, method, args) -> {
            if (method.getName().equals("setLevel")) {
                level[0] = (Integer) args[0];
            }
            return 0;
        });
        set(Audio.sound, "music", Proxy.newProxyInstance(loader, new Class<?>[] {Player.class},
                (proxy, method, args) -> method.getName().equals("getControl") ? control : null));
        return level;
    }

    /** Sound on from the main menu. */
    private static void soundOn() throws Exception {
        // Clearing the flag first makes choose(2) always turn the sound on, whatever the previous
        // test left.
        Assets.soundOn = false;
        toMenu();
        choose(2);
        assertTrue(Assets.soundOn);
    }

    @Test
    public void menuTurnsTheMusicOnAndOffAndSetsItsVolume() throws Exception {
        soundOn();
        assertEquals(Player.STARTED, music().getState());
        frames(1);
        assertEquals("SOUND ON", ((String[]) get(Audio.menuScreen, "menuItems"))[2]);
        int[] level = recordLevel();
        for (int i = 0; i < 3; i++) {
            press(RIGHT);
        }
        // Volume 5 is applied as level 100; the six LEFT presses below stop at volume 0, which is
        // applied as level 0, so the volume does not go below zero.
        assertEquals(5, Assets.volume);
        assertEquals(100, level[0]);
        for (int i = 0; i < 6; i++) {
            press(LEFT);
        }
        assertEquals(0, Assets.volume);
        assertEquals(0, level[0]);
        press(FIRE);
        assertFalse(Assets.soundOn);
        // Turning the sound off drops the Player, not just stops it.
        assertNull("stopped", music());
        frames(1);
        assertEquals("SOUND OFF", ((String[]) get(Audio.menuScreen, "menuItems"))[2]);
    }

    @Test
    public void pauseMenuSoundPausesAndResumesTheMusic() throws Exception {
        soundOn();
        fly();
        // SOFT_RIGHT opens the pause menu, and three DOWN presses reach its sound item.
        press(SOFT_RIGHT);
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertFalse(Assets.soundOn);
        // A stopped MMAPI Player goes back to PREFETCHED, so it can resume from where it stopped.
        assertEquals("paused", Player.PREFETCHED, music().getState());
        press(FIRE);
        assertTrue(Assets.soundOn);
        assertEquals(Player.STARTED, music().getState());
    }

    @Test
    public void backToTheMenuPlaysTheMenuTrackFromItsStartWhenSoundIsOn() throws Exception {
        soundOn();
        fly();
        Player inGame = music();
        press(SOFT_RIGHT);
        // Two DOWN presses reach the pause menu item that returns to the main menu.
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertSame(Audio.menuScreen, screen());
        // A new Player object shows that the menu track replaces the in-game track instead of
        // resuming it.
        assertNotSame(inGame, music());
        assertEquals(Player.STARTED, music().getState());

        choose(2);
        assertFalse(Assets.soundOn);
        fly();
        press(SOFT_RIGHT);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertNull("no music while sound is off", music());
    }
}
