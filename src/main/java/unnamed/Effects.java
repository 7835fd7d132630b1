/*
 * Places one star at a random world spot on each reset and bobs it in place. Its draw also does
 * the pickup test, so the star can be taken only while it stands on the screen; once taken it
 * stays hidden until the next reset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The star: touching it gives the player his protective shield. */
public final class Effects extends Sprite {

    /**
     * Added to y in turn, each for 8 frames, so the star bobs by 3 px.
     */
    private static byte[] bobOffsets = {3, 0};

    public static Image starImage;
    private int x;
    private int y;
    private long tick;
    private boolean taken;

    public final void reset() {
        this.x = ImageUtil.randomRange(1000, 3800);
        this.y = ImageUtil.randomRange(80, 240);
        this.tick = 0L;
        this.taken = false;
    }

    public final void update() {
        this.tick++;
    }

    public final void draw(Graphics g) {
        int screenX = -Clock.getScrollX() + this.x;
        if (this.taken || screenX > 360 || screenX + starImage.getWidth() < 0) {
            return;
        }
        // A player already in state 7 can take it as well.
        if ((Player.state == 1 || Player.state == 7) && touchesPlayer(screenX, this.y, starImage)) {
            this.taken = true;
            Player.state = 7;
            return;
        }
        ImageUtil.drawImage(g, starImage, screenX, this.y + bobOffsets[(int) (this.tick / 8L % 2L)], Graphics.TOP | Graphics.LEFT);
    }

    public Effects() {
        if (starImage == null) {
            starImage = ImageUtil.loadImage("/friend/star.png");
        }
        this.reset();
    }
}
