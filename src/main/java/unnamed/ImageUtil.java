package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {

    private static final Random random = new Random();

    /** The image at path in the resources, or null when it can't be loaded. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    /** Any int strictly between -n and n. */
    public static int random(int n) {
        return random.nextInt() % n;
    }

    /** Any int from lo to hi, both included. */
    public static int randomRange(int lo, int hi) {
        return lo + random.nextInt(hi - lo + 1);
    }
}
