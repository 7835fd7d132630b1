/*
 * Runs one dark cloud with a flickering bolt at a random world position. When it is on screen and
 * the flying player comes within 40 px of its centre, it holds the player in state 8 for a
 * twelve-step flash sequence. It then drops the player into state 2. state is static, so all
 * instances share the flash phase, while the flash images and step counter belong to each
 * instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LightningCloud extends Sprite {

    private static int[] xRange = {500, 3300};
    private static int[] yRange = {75, 165};

    /**
     * Offset of each bolt frame from the cloud's top-left, indexed by the same tick/4 % 3 as
     * boltImages.
     */
    public static final int[] offsetX = {23, 23, 9};
    public static final int[] offsetY = {8, 8, 8};

    public static Image cloudImage;
    public static Image[] boltImages;

    private Image[] flashImages;
    private int x;
    private int y;
    private int boltX;
    private int boltY;
    private long tick;
    private byte flashStep;
    public static int state;

    /**
     * Sets a new random world position and restarts the flash step. The shared state is left
     * unchanged.
     */
    public final void reset() {
        this.x = ImageUtil.randomRange(xRange[0], xRange[1]);
        this.y = ImageUtil.randomRange(yRange[0], yRange[1]);
        this.tick = 0L;
        this.flashStep = 0;
    }

    public final void update() {
        this.tick++;
    }

    public final void draw(Graphics g) {
        switch (state) {
            case 0:
                // Off screen nothing is drawn. Once the scroll has passed 4000, the cloud takes a
                // new random position on every such call.
                if (!(-Clock.getScrollX() + this.x <= 360 && -Clock.getScrollX() + this.x + cloudImage.getWidth() >= 0)) {
                    if (Clock.getScrollX() > 4000) {
                        this.reset();
                    }
                    return;
                }
                if (Player.state == 1) {
                    int playerX = Player.getCenterX();
                    int playerY = Player.getCenterY();
                    int cloudX = -Clock.getScrollX() + this.x + cloudImage.getWidth() / 2;
                    int cloudY = this.y + cloudImage.getHeight() / 2;
                    // 1600 is 40 squared, so a touch means the centres are under 40 px apart. The
                    // bolt position is kept in world coordinates because the flash is drawn inside
                    // the translated graphics.
                    if ((cloudX - playerX) * (cloudX - playerX) + (cloudY - playerY) * (cloudY - playerY) < 1600) {
                        this.boltX = this.x;
                        this.boltY = this.y;
                        state = 1;
                        Player.state = 8;
                    }
                }
                g.translate(-Clock.getScrollX(), 0);
                ImageUtil.drawImage(g, cloudImage, this.x, this.y, Graphics.TOP | Graphics.LEFT);
                // The bolt cycles through its three frames, showing each for 4 ticks.
                ImageUtil.drawImage(g, boltImages[(int) (this.tick / 4L % 3L)], this.x + offsetX[(int) (this.tick / 4L % 3L)], this.y + offsetY[(int) (this.tick / 4L % 3L)], Graphics.TOP | Graphics.LEFT);
                g.translate(Clock.getScrollX(), 0);
                return;
            case 1:
                g.translate(-Clock.getScrollX(), 0);
                ImageUtil.drawImage(g, cloudImage, this.x, this.y, Graphics.TOP | Graphics.LEFT);
                ImageUtil.drawImage(g, boltImages[(int) (this.tick / 4L % 3L)], this.x + offsetX[(int) (this.tick / 4L % 3L)], this.y + offsetY[(int) (this.tick / 4L % 3L)], Graphics.TOP | Graphics.LEFT);
                // flashStep picks the burst pattern in groups of three draws: one flash, then two,
                // then three, then one again. Steps 12 and above draw no flash.
                switch (this.flashStep) {
                    case 0:
                    case 1:
                    case 2:
                        ImageUtil.drawImage(g, this.flashImages[0], this.boltX - 47, this.boltY - 42, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        ImageUtil.drawImage(g, this.flashImages[0], this.boltX + 14, this.boltY - 48, Graphics.TOP | Graphics.LEFT);
                        ImageUtil.drawImage(g, this.flashImages[1], this.boltX - 39, this.boltY - 16, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        ImageUtil.drawImage(g, this.flashImages[0], this.boltX - 11, this.boltY - 64, Graphics.TOP | Graphics.LEFT);
                        ImageUtil.drawImage(g, this.flashImages[1], this.boltX + 8, this.boltY - 12, Graphics.TOP | Graphics.LEFT);
                        ImageUtil.drawImage(g, this.flashImages[0], this.boltX - 37, this.boltY - 6, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 9:
                    case 10:
                    case 11:
                        ImageUtil.drawImage(g, this.flashImages[0], this.boltX - 25, this.boltY - 6, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                g.translate(Clock.getScrollX(), 0);
                // This is tested before the increment, so the player is released on the thirteenth
                // draw, when flashStep is 12.
                if (this.flashStep >= 12) {
                    Player.state = 2;
                    state = 0;
                }
                ++this.flashStep;
                return;
            default:
                return;
        }
    }

    /**
     * The cloud and bolt images are static and loaded once. The flash images are loaded for each
     * instance.
     */
    public LightningCloud() {
        if (cloudImage == null) {
            cloudImage = ImageUtil.loadImage("/enemy/lightning/dark clouds.png");
        }
        if (boltImages == null) {
            boltImages = new Image[3];
            for (int i = 0; i < boltImages.length; i++) {
                boltImages[i] = ImageUtil.loadImage("/enemy/lightning/l_" + i + ".png");
            }
        }
        this.flashImages = new Image[2];
        for (int i = 0; i < this.flashImages.length; i++) {
            this.flashImages[i] = ImageUtil.loadImage("/blam_" + i + ".png");
        }
        this.reset();
    }
}
