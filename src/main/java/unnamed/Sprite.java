package unnamed;

import javax.microedition.lcdui.Graphics;

/** Base of the things that stand in the scrolling world. */
public abstract class Sprite {

    public abstract void reset();

    public abstract void update();

    public abstract void draw(Graphics g);
}
