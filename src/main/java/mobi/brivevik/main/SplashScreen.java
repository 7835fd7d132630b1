/*
 * Shows a logo with a loading bar while a background thread runs the game screen, then shows an
 * intro image that any key dismisses to the menu. update starts the thread on the first loading
 * tick, grows the bar, and moves to the intro phase only once the bar is full and the thread has
 * ended. paint and keyPressed both switch on the same static phase.
 */
package mobi.brivevik.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;
import unnamed.Screens;

public final class SplashScreen extends Screens
{

    private Image        logoImage;
    private Image        introImage;
    /**
     * Current phase, LOADING_PHASE or INTRO_PHASE. Both initialize and reset set it back to
     * loading.
     */
    private static int   phase              = 0;
    private Thread       loaderThread;
    /**
     * Width of the bar's fill in pixels, from 0 to 180.
     */
    private int          loadProgress;

    private static final byte LOADING_PHASE = 0;
    private static final byte INTRO_PHASE   = 1;

    protected final void loadImages()
    {
        if (logoImage == null)
        {
            logoImage = ImageUtil.loadImage("/logo.png");
        }
        if (introImage == null)
        {
            introImage = ImageUtil.loadImage("/intro.png");
        }
    }

    protected final void unloadImages()
    {
        logoImage = null;
        introImage = null;
    }

    protected final void initialize()
    {
        loadProgress = 0;
        phase = 0;
    }

    protected final void reset()
    {
        loadProgress = 0;
        phase = 0;
    }

    public final void update()
    {
        switch (phase)
        {
        case LOADING_PHASE:
            // The thread starts only while progress is 0. Progress returns to 0 only when the
            // phase changes, so the thread is not started twice.
            if (loadProgress == 0)
            {
                loaderThread = new Thread(Audio.gameScreen);
                loaderThread.setPriority(9);
                loaderThread.start();
            }

            // the bar advances faster once loading has finished
            if (loaderThread.isAlive())
            {
                loadProgress++;
            } else
            {
                loadProgress += 3;
            }

            // The bar is capped at 180 and stays full while the thread still runs. For example, if
            // the thread ends at 150, steps of 3 fill the bar in 10 ticks, and the next tick
            // switches to the intro phase.
            if (loadProgress >= 180)
            {
                loadProgress = 180;
                if (!loaderThread.isAlive())
                {
                    loadProgress = 0;
                    phase = INTRO_PHASE;
                }
            }
            break;
        case INTRO_PHASE:
            break;
        }
    }

    public final void paint(Graphics g)
    {

        switch (phase)
        {
        case LOADING_PHASE:
            ImageUtil.drawImage(g, logoImage, 180, 180, Graphics.HCENTER | Graphics.VCENTER);

            g.setColor(0);
            // The outline is 180 by 12 pixels. The fill starts one pixel inside it, so a full
            // 180-pixel fill covers the inside from x 91 to 270.
            g.drawRect(90, 288, 180, 12);
            g.setColor(0xED1A2E);
            g.fillRect(91, 289, loadProgress, 11);
            break;
        case INTRO_PHASE:
            ImageUtil.drawImage(g, introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            break;
        default:
            break;
        }
    }

    public final void keyPressed(int keyCode)
    {
        switch (phase)
        {
        case LOADING_PHASE:
            break;
        case INTRO_PHASE:
            // Any key during the intro opens the menu. Keys pressed while loading are ignored.
            Audio.setScreen(Audio.menuScreen);
            break;
        }
    }

    public final void keyReleased(int keyCode)
    {
    }
}
