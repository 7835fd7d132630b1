/*
 * Spiders bob on threads at random world spots. draw tests the bite only while a spider is on the
 * screen, and update then counts down the blink that follows; while that count is nonzero, the
 * same spider can't bite again. drawOverlay draws the thread from Assets.ropeImage down to the
 * body.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mobi.brivevik.main.Assets;

/** A spider that dangles on its thread: touching one while flying costs a life. */
public final class Enemy2 extends Sprite {

    /**
     * At the canvas's 50 ms frame, 40 frames are two seconds.
     */
    private static final int BLINK_FRAMES = 40;

    public static Image[] images;
    private int x;
    private int y;
    private long tick;
    private int blink;

    public final void reset() {
        this.x = ImageUtil.randomRange(500, 4000);
        this.y = ImageUtil.randomRange(60, 240);
        this.tick = 0L;
        this.blink = 0;
    }

    public final void update() {
        this.tick++;
        // the player blinks while the spider's bite lasts, then flies on
        if (this.blink > 0 && --this.blink == 0 && Player.state == 4) {
            Player.state = 1;
        }
    }

    private int getScreenY() {
        // drop runs 0..79 and folds into 0..40..0, so the spider falls 40 px and climbs back every
        // 80 frames: tick 50 gives 80 - 50 = 30 px below y.
        int drop = (int) (this.tick % 80L);
        return this.y + (drop > 40 ? 80 - drop : drop);
    }

    public final void draw(Graphics g) {
        int screenX = -Clock.getScrollX() + this.x;
        if (screenX > 360 || screenX + images[0].getWidth() < 0) {
            return;
        }
        int screenY = getScreenY();
        if (Player.state == 1 && this.blink == 0 && touchesPlayer(screenX, screenY, images[0])) {
            this.blink = BLINK_FRAMES;
            Player.state = 4;
            Player.hit();
        }
        // The image changes every 4 frames.
        ImageUtil.drawImage(g, images[(int) (this.tick / 4L % 2L)], screenX, screenY, Graphics.TOP | Graphics.LEFT);
    }

    /** The thread that it hangs on, from above the screen's top. */
    public final void drawOverlay(Graphics g) {
        // Centred over the body; the thread's foot reaches 4 px into the body's top.
        int screenX = -Clock.getScrollX() + this.x + images[0].getWidth() / 2 - Assets.ropeImage.getWidth() / 2;
        if (screenX >= 0 && screenX <= 360) {
            ImageUtil.drawImage(g, Assets.ropeImage, screenX, getScreenY() - Assets.ropeImage.getHeight() + 4, Graphics.TOP | Graphics.LEFT);
        }
    }

    public Enemy2() {
        if (images == null) {
            images = new Image[2];
            for (int i = 0; i < images.length; i++) {
                images[i] = ImageUtil.loadImage("/enemy/spider_" + i + ".png");
            }
        }
        this.reset();
    }
}
