/*
 * Starts the game: the first startApp records this MIDlet and its Display and gives Audio a splash
 * screen, and every startApp shows Audio's canvas; destroying stops Audio's sound and clears the
 * instance.
 */
package mobi.brivevik.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet that the phone starts: it sets the game going on the splash screen. */
public final class GameMIDlet extends MIDlet
{
    public static GameMIDlet instance;
    public static Display    display;

    protected final void startApp()
    {
        // Resumes skip this, so the current screen survives a pause.
        if (instance == null)
        {
            instance = this;
            display = Display.getDisplay(this);
            Audio.setScreen(new SplashScreen());
        }
        display.setCurrent(Audio.getCanvas());
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
        Audio.sound.stop();
        instance = null;
    }

    public final void exit()
    {
        // Stops the sound before notifyDestroyed ends the MIDlet.
        destroyApp(true);
        notifyDestroyed();
    }
}
