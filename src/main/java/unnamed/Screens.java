/*
 * Static helpers that paint a 360 by 360 screen: a white clear, and a caption bar with three
 * labels.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Screens extends KeyInput {

    public static void drawCaption(Graphics g, String leftText, String centerText, String rightText) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0);
        // A black bar the height of the small system font runs along the bottom. White text is
        // anchored at its bottom left, centre and right.
        g.fillRect(0, 360 - g.getFont().getHeight() + 2, 360, g.getFont().getHeight());
        g.setColor(16777215);
        g.drawString(leftText, 0, 360, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(rightText, 360, 360, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawString(centerText, 180, 360, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public static void clearScreen(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, 360, 360);
    }
}
