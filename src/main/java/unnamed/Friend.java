/*
 * Runs one collectible friend hanging on a rope. draw renders it bobbing in world space. When the
 * flying or shielded player touches it, draw adds 50 to the score, plays a short burst and hides
 * the friend before showing it again. drawOverlay draws a rising bonus image from the frame
 * counter that draw advances.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mobi.brivevik.main.Assets;
import mobi.brivevik.main.GameScreen;

public final class Friend extends Sprite {

    private static int[] rowY = {65, 147, 230};
    /**
     * Per-phase offsets of the three effect images. The row is frame/4 (0 to 2) and the column is
     * the effect image index.
     */
    private static int[][] offsetX = {{-6, 8, 20}, {3, 21, -4}, {18, -2, 9}};
    private static int[][] offsetY = {{-7, 12, 2}, {9, 3, -2}, {-6, -1, 13}};
    /**
     * Vertical bob that alternates between 3 and 0 px every 8 ticks.
     */
    private static byte[] bobOffsets = {3, 0};

    public static Image[] friendImages;
    private static Image[] effectImages;
    private static Image bonusImage;
    /**
     * Number of friends constructed so far, used to space them 200 px apart in world x.
     */
    private static int count;
    private byte imageIndex;
    private int x;
    private int y;
    private int effectX;
    private int effectY;
    private byte frame;
    private byte state;
    private long tick;

    /**
     * Re-rolls the image and the row but keeps x, so a friend stays at its constructed world
     * position.
     */
    public final void reset() {
        this.imageIndex = (byte) ImageUtil.randomRange(0, 2);
        this.y = rowY[ImageUtil.randomRange(0, 2)];
        this.frame = 0;
        this.tick = 0L;
        this.state = 0;
    }

    public final void update() {
        this.tick++;
    }

    public final void draw(Graphics g) {
        switch (this.state) {
            case 0:
                if (!(-Clock.getScrollX() + this.x <= 360 && -Clock.getScrollX() + this.x + friendImages[this.imageIndex].getWidth() >= 0)) {
                    return;
                }
                if (Player.state == 1 || Player.state == 7) {
                    int playerX = Player.getCenterX();
                    int playerY = Player.getCenterY();
                    int friendX = -Clock.getScrollX() + this.x + friendImages[this.imageIndex].getWidth() / 2;
                    int friendY = this.y + friendImages[this.imageIndex].getHeight() / 2;
                    // A squared centre distance below 900 means closer than 30 px. Offsets of 18
                    // and 20 give 724, which counts as a touch.
                    if ((friendX - playerX) * (friendX - playerX) + (friendY - playerY) * (friendY - playerY) < 900) {
                        // effect is drawn in screen coordinates
                        this.effectX = this.x - Clock.getScrollX();
                        this.effectY = this.y;
                        this.state = 1;
                        GameScreen.score += 50;
                    }
                }
                g.translate(-Clock.getScrollX(), 0);
                ImageUtil.drawImage(g, Assets.ropeImage, this.x + friendImages[this.imageIndex].getWidth() / 2 - Assets.ropeImage.getWidth() / 2, (this.y - Assets.ropeImage.getHeight()) + 10, Graphics.TOP | Graphics.LEFT);
                ImageUtil.drawImage(g, friendImages[this.imageIndex], this.x, this.y + bobOffsets[(int) (this.tick / 8L % 2L)], Graphics.TOP | Graphics.LEFT);
                g.translate(Clock.getScrollX(), 0);
                return;
            case 1:
                // Burst phase: frames 0-3 use offset row 0, 4-7 use row 1 and 8-11 use row 2. The
                // twelfth draw moves the state to 2, so frame/4 never reaches 3 here.
                ImageUtil.drawImage(g, friendImages[this.imageIndex], this.effectX, this.effectY, Graphics.TOP | Graphics.LEFT);
                ImageUtil.drawImage(g, effectImages[0], this.effectX + offsetX[this.frame / 4][0], this.effectY + offsetY[this.frame / 4][0], Graphics.TOP | Graphics.LEFT);
                ImageUtil.drawImage(g, effectImages[1], this.effectX + offsetX[this.frame / 4][1], this.effectY + offsetY[this.frame / 4][1], Graphics.TOP | Graphics.LEFT);
                ImageUtil.drawImage(g, effectImages[2], this.effectX + offsetX[this.frame / 4][2], this.effectY + offsetY[this.frame / 4][2], Graphics.TOP | Graphics.LEFT);
                ++this.frame;
                if (this.frame >= 12) {
                    this.state = 2;
                    return;
                }
                break;
            case 2:
                // Hidden pause: frame runs on from 12 to 56, that is 44 more draws. Then the
                // friend is drawn again at the same place.
                ++this.frame;
                if (this.frame >= 56) {
                    this.state = 0;
                    this.frame = 0;
                    return;
                }
                break;
            default:
                return;
        }
    }

    public final void drawOverlay(Graphics g) {
        switch (this.state) {
            case 1:
                // The bonus rises 4 px per frame from 25 px above the effect; frame 11 puts it 69
                // px above.
                ImageUtil.drawImage(g, bonusImage, this.effectX, this.effectY - 25 - (this.frame << 2), Graphics.TOP | Graphics.LEFT);
                return;
            default:
                return;
        }
    }

    public Friend() {
        if (friendImages == null) {
            friendImages = new Image[3];
        }
        // The array is created once, but all images are reloaded by each constructor, as are the
        // static effect and bonus images.
        for (int i = 0; i < friendImages.length; i++) {
            friendImages[i] = ImageUtil.loadImage("/friend/f_" + i + ".png");
        }
        effectImages = new Image[3];
        for (int i = 0; i < effectImages.length; i++) {
            effectImages[i] = ImageUtil.loadImage("/bonus_effect" + i + ".png");
        }
        bonusImage = ImageUtil.loadImage("/bonus.png");
        // The first friend sits at world x 400, the second at 600, and so on.
        this.x = 400 + 200 * count;
        this.reset();
        ++count;
    }

}
