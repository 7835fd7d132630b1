/*
 * Runs one enemy hanging from a rope at a random world position. update advances its animation
 * counters, and draw both renders it and tests it against the player. The draw state is static, so
 * every Enemy shares it, and reset on any instance restarts all of them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mobi.brivevik.main.Assets;

public final class Enemy extends Sprite {

    private static int[] xRange = {800, 4000};
    private static int[] yRange = {95, 225};

    public static Image[] enemyImages;
    private static Image[] noticeImages;
    private int x;
    private int y;
    private long tick;
    private byte frame;
    /**
     * 0 while hanging and waiting, 1 after the player has been caught.
     */
    private static int state;

    public final int getY() {
        return this.y;
    }

    public final void reset() {
        this.x = ImageUtil.randomRange(xRange[0], xRange[1]);
        this.y = ImageUtil.randomRange(yRange[0], yRange[1]);
        state = 0;
        this.tick = 0L;
        this.frame = 0;
    }

    /**
     * State 0 advances tick for the idle animation. State 1 advances frame instead, which freezes
     * tick.
     */
    public final void update() {
        switch (state) {
            case 0:
                this.tick++;
                break;
            case 1:
                this.frame++;
                break;
        }
    }

    public final void draw(Graphics g) {
        switch (state) {
            case 0:
                // The enemy is visible when its screen x lies between minus its width and 360.
                // Outside that range only the warning may be drawn, and no collision is tested.
                if (!(-Clock.getScrollX() + this.x <= 360 && -Clock.getScrollX() + this.x + enemyImages[0].getWidth() >= 0)) {
                    // warning sign while the enemy is just off the right edge
                    if (-Clock.getScrollX() + this.x > 360 && -Clock.getScrollX() + this.x < 510) {
                        // The notice blinks between its two images every 4 ticks. It sits at
                        // screen x 310 plus half its width, level with the enemy's middle less 20
                        // px.
                        ImageUtil.drawImage(g, noticeImages[(int) this.tick / 4 % 2], 310 + noticeImages[(int) this.tick / 4 % 2].getWidth() / 2, (this.y + enemyImages[0].getHeight() / 2 - 20) + noticeImages[(int) this.tick / 4 % 2].getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    return;
                }
                if (Player.state == 1) {
                    int playerX = Player.getCenterX();
                    int playerY = Player.getCenterY();
                    int enemyX = -Clock.getScrollX() + this.x + enemyImages[0].getWidth() / 2;
                    int enemyY = this.y + enemyImages[0].getHeight() / 2;
                    // A catch needs the horizontal centres to be under 40 px apart, with the
                    // player's centre below the enemy's. Three hits take lives from the 3 set by
                    // Player.reset down to 0. The third hit switches the player to state 2,
                    // overriding the 4 set here; with lives left, state 4 stays.
                    if (Math.abs(enemyX - playerX) < 40 && playerY > enemyY) {
                        state = 1;
                        Player.state = 4;
                        Player.stringsCut = true;
                        Player.hit();
                        Player.hit();
                        Player.hit();
                    }
                }
                // Draws in world coordinates and translates back afterwards, so later screen-space
                // drawing is not shifted. The rope is centred over the enemy and overlaps its top
                // by 10 px.
                g.translate(-Clock.getScrollX(), 0);
                ImageUtil.drawImage(g, Assets.ropeImage, this.x + enemyImages[(int) (this.tick / 4L % 2L)].getWidth() / 2 - Assets.ropeImage.getWidth() / 2, (this.y - Assets.ropeImage.getHeight()) + 10, Graphics.TOP | Graphics.LEFT);
                ImageUtil.drawImage(g, enemyImages[(int) (this.tick / 4L % 2L)], this.x, this.y, Graphics.TOP | Graphics.LEFT);
                g.translate(Clock.getScrollX(), 0);
                return;
            case 1:
                g.translate(-Clock.getScrollX(), 0);
                ImageUtil.drawImage(g, Assets.ropeImage, this.x + enemyImages[(int) (this.tick / 4L % 2L)].getWidth() / 2 - Assets.ropeImage.getWidth() / 2, (this.y - Assets.ropeImage.getHeight()) + 10, Graphics.TOP | Graphics.LEFT);
                ImageUtil.drawImage(g, enemyImages[this.frame / 4 % 2], this.x, this.y, Graphics.TOP | Graphics.LEFT);
                g.translate(Clock.getScrollX(), 0);
                break;
        }
    }

    /**
     * enemyImages is loaded once for all enemies, while noticeImages is reloaded by each
     * constructor.
     */
    public Enemy() {
        if (enemyImages == null) {
            enemyImages = new Image[2];
            for (int i = 0; i < enemyImages.length; i++) {
                enemyImages[i] = ImageUtil.loadImage("/enemy/s_" + i + ".png");
            }
        }
        noticeImages = new Image[2];
        for (int i = 0; i < noticeImages.length; i++) {
            noticeImages[i] = ImageUtil.loadImage("/notice_" + i + ".png");
        }
        this.reset();
    }
}
