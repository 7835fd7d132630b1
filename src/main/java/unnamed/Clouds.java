/*
 * Keeps three drifting background clouds in parallel arrays indexed 0 to 2. Each moveAll call
 * shifts every cloud by its speed and respawns any cloud that has passed its own left threshold.
 * cloudImages is static and is reloaded by every constructor, while darkCloudImage is loaded only
 * once.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Clouds {

    private int[] speeds;
    private int[] resetX;

    int[] xs;
    int[] ys;
    int[] kinds;

    public static Image[] cloudImages;
    public static Image darkCloudImage;

    public Clouds() {
        cloudImages = new Image[2];
        for (int i = 0; i < 2; i++) {
            cloudImages[i] = ImageUtil.loadImage("/bg/cloud/c_" + i + ".png");
        }
        if (darkCloudImage == null) {
            darkCloudImage = ImageUtil.loadImage("/enemy/lightning/dark clouds.png");
        }
        this.xs = new int[3];
        this.ys = new int[3];
        this.speeds = new int[3];
        this.resetX = new int[3];
        this.kinds = new int[3];
        this.resetAll();
    }

    public final void resetAll() {
        for (int i = 0; i < 3; i++) {
            this.resetCloud(i);
        }
    }

    /**
     * Starts cloud i to the right of the 360-px view: a random 100 gives x 462, and a random 36
     * gives a threshold of -400. Kind 0 moves 1 px left per call and kind 1 moves 2. Kind -1
     * (scene 1) sets no speed, so the previous one is kept.
     */
    private void resetCloud(int i) {
        this.xs[i] = Math.abs(ImageUtil.random(720)) + 362;
        this.ys[i] = Math.abs(ImageUtil.random(216));
        this.resetX[i] = Math.abs(ImageUtil.random(360)) - 436;
        if (Sky.sceneIndex == 1) {
            this.kinds[i] = -1;
        } else {
            this.kinds[i] = Math.abs(ImageUtil.random(2));
        }
        if (this.kinds[i] == 0) {
            this.speeds[i] = -1;
        } else if (this.kinds[i] == 1) {
            this.speeds[i] = -2;
        }
    }

    public final void moveAll() {
        for (int i = 0; i < 3; i++) {
            this.xs[i] += this.speeds[i];
            if (this.resetX[i] > this.xs[i]) {
                this.resetCloud(i);
            }
        }
    }
}
