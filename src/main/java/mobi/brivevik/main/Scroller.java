package mobi.brivevik.main;

import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

/**
 * The stage curtains: they open on the world as a game begins (gameState 0), then the game waits for
 * fire; they close once it is over (gameState 4), then the menu shows the scorecard.
 */
public final class Scroller
{
    private static final int STEPS = 30;

    public int offset;
    public Image image;

    public Scroller(GameScreen gameScreen)
    {
        image = ImageUtil.loadImage("/curtain.png");
    }

    public final void update()
    {
        if (++offset < STEPS)
        {
            return;
        }
        if (GameScreen.gameState == 0)
        {
            GameScreen.gameState = 1;
        } else
        {
            GameScreen.returnToMenu();
        }
    }
}
