package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Base of the things that stand in the scrolling world. */
public abstract class Sprite {

    public abstract void reset();

    public abstract void update();

    public abstract void draw(Graphics g);

    /** Whether the player's centre is less than 30 px from the centre of image, drawn at x, y on the screen. */
    protected static boolean touchesPlayer(int x, int y, Image image) {
        int dx = x + image.getWidth() / 2 - Player.getCenterX();
        int dy = y + image.getHeight() / 2 - Player.getCenterY();
        return dx * dx + dy * dy < 900;
    }
}
