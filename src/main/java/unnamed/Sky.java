/*
 * Loads the sun, moon and two sky images and sets their starting positions. sceneIndex is static
 * and read by Clouds, where scene 1 gives kind -1 clouds.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Sky extends Backdrop {

    Image sunImage;
    Image skyTopImage;
    Image skyBottomImage;
    Image moonImage;

    int skyY;
    int horizonY;
    int sunX;
    int sunY;

    public static int moonX;
    public static int moonY;

    int tick;
    int sunPause;
    int moonPause;

    public static int sceneIndex;
    int skyDelay;

    public Sky() {
        this.skyDelay = 3;
        this.sunImage = ImageUtil.loadImage("/bg/sun.png");
        this.skyTopImage = ImageUtil.loadImage("/bg/sky_0.png");
        this.skyBottomImage = ImageUtil.loadImage("/bg/sky_1.png");
        this.moonImage = ImageUtil.loadImage("/bg/moon.png");
        // The top sky image sits flush with the bottom of the 360-px screen. horizonY is higher by
        // the lower image's height.
        this.skyY = 360 - this.skyTopImage.getHeight();
        this.horizonY = this.skyY - this.skyBottomImage.getHeight();
        this.sunX = 250;
        this.sunY = 100;
        moonX = 2000;
        moonY = 1000;
    }
}
