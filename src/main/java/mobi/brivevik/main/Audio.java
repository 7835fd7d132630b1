package mobi.brivevik.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.GlobalScores;
import unnamed.Screens;

/**
 * The game's canvas and its music. It holds the screens, runs the current one 20 frames a second and
 * hands it the keys; it also plays the music through MMAPI while the sound is on.
 */
public final class Audio extends Canvas implements Runnable
{
    public static final int           MENU_TRACK   = 0;
    private static final String[]     TRACKS       = { "/menu.mid" };
    private static final int          FRAME_MILLIS = 50;

    public static final GameScreen    gameScreen   = new GameScreen();
    public static final MenuScreen    menuScreen   = new MenuScreen();
    /**
     * Its constructor starts the frame thread, whose loop ends at once if GameMIDlet.instance is
     * still null by then.
     */
    private static final Audio        canvas       = new Audio();
    public static final Audio         sound        = canvas;
    public static final GlobalScores  scoreCard    = new GlobalScores();

    private static Screens            screen;
    private Player                    music;
    private int                       track;

    private Audio()
    {
        setFullScreenMode(true);
        new Thread(this).start();
    }

    public static Displayable getCanvas()
    {
        return canvas;
    }

    /** Hides the current screen and shows the next in its place. */
    public static void setScreen(Screens next)
    {
        // This is the monitor that run, paint and the key methods hold, so the screen never
        // changes in the middle of an update, a paint or a key.
        synchronized (canvas)
        {
            if (screen != null)
            {
                screen.hide();
            }
            screen = next;
            next.show();
        }
    }

    public final void run()
    {
        while (GameMIDlet.instance != null)
        {
            long start = System.currentTimeMillis();
            synchronized (this)
            {
                if (screen != null)
                {
                    screen.update();
                }
            }
            repaint();
            // Waits for the paint, so the frame time measured below includes it.
            serviceRepaints();
            // This is what is left of the 50 ms frame: 30 ms of work sleeps 20, and 60 ms sleeps
            // 1, which still gives way to other threads.
            long left = FRAME_MILLIS - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(left > 0 ? left : 1);
            } catch (InterruptedException e)
            {
                return;
            }
        }
    }

    /**
     * A screen must be set before the first paint or key reaches the canvas.
     */
    protected final synchronized void paint(Graphics g)
    {
        screen.paint(g);
    }

    protected final synchronized void keyPressed(int keyCode)
    {
        screen.keyPressed(keyCode);
    }

    protected final synchronized void keyReleased(int keyCode)
    {
        screen.keyReleased(keyCode);
    }

    /** Plays the track from its start, when the sound is on. */
    public static void play(int track)
    {
        if (Assets.soundOn)
        {
            // play() makes a new player only when there is none, so the old one must go first or
            // the old track would resume.
            sound.stop();
            sound.track = track;
            sound.play();
        }
    }

    /** Starts the music, or goes on with it where it was paused. */
    public final void play()
    {
        try
        {
            if (music == null)
            {
                music = Manager.createPlayer(getClass().getResourceAsStream(TRACKS[track]), "audio/midi");
                music.setLoopCount(-1);
                // Realized before starting, so applyVolume can get its VolumeControl.
                music.realize();
            }
            applyVolume();
            music.start();
        } catch (Exception e)
        {
            // Any failure leaves no player: the game goes on silent and the next play tries again.
            if (music != null)
            {
                music.close();
            }
            music = null;
        }
    }

    public final void pause()
    {
        if (music != null)
        {
            try
            {
                // Stopping keeps the position, so play() goes on from there.
                music.stop();
            } catch (MediaException e)
            {
            }
        }
    }

    /** Stops the music and lets it go, so that it starts from the beginning next time. */
    public final void stop()
    {
        pause();
        if (music != null)
        {
            music.close();
            music = null;
        }
    }

    /** Sets the music's level from Assets.volume, 0..5. */
    public final void applyVolume()
    {
        // Level 0..5 becomes 0..100: 3 gives 60.
        if (music != null)
        {
            ((VolumeControl) music.getControl("VolumeControl")).setLevel(Assets.volume * 20);
        }
    }
}
