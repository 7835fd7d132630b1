package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The web: flying into it catches the player and stops the world until he presses himself free
 * (Player.press). mode is 0 while it waits, 1 while he is caught, 2 once he has torn it.
 */
public final class GameFlow extends Sprite {

    public static Image[] stuckImages;
    /**
     * Static, so it is shared by every web, and any web's reset clears it.
     */
    public static int mode;
    private int x;
    private int y;
    private long tick;

    public final void reset() {
        this.x = ImageUtil.randomRange(1200, 3800);
        this.y = ImageUtil.randomRange(80, 240);
        this.tick = 0L;
        mode = 0;
    }

    public final void update() {
        this.tick++;
    }

    public final void draw(Graphics g) {
        int screenX = -Clock.getScrollX() + this.x;
        // A torn web is neither drawn nor caught again until reset.
        if (mode == 2 || screenX > 360 || screenX + stuckImages[0].getWidth() < 0) {
            return;
        }
        if (mode == 0 && Player.state == 1 && touchesPlayer(screenX, this.y, stuckImages[0])) {
            mode = 1;
            Player.state = 6;
            // Clock.update adds nothing while this is 0, so the world stands still.
            Clock.speed = 0;
        }
        // While he is caught, the four frames turn over every 6 ticks, a cycle of 24.
        ImageUtil.drawImage(g, stuckImages[mode == 1 ? (int) (this.tick / 6L % 4L) : 0], screenX, this.y, Graphics.TOP | Graphics.LEFT);
    }

    public GameFlow() {
        if (stuckImages == null) {
            stuckImages = new Image[4];
            for (int i = 0; i < stuckImages.length; i++) {
                stuckImages[i] = ImageUtil.loadImage("/enemy/stuck/s_" + (i + 1) + ".png");
            }
        }
        this.reset();
    }
}
