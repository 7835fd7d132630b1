package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Screens extends KeyInput {

    public static void drawCaption(Graphics g, String leftText, String centerText, String rightText) {
        g.setFont(Font.getFont(0, 0, 8));
        g.setColor(0);
        g.fillRect(0, 360 - g.getFont().getHeight() + 2, 360, g.getFont().getHeight());
        g.setColor(16777215);
        g.drawString(leftText, 0, 360, 36);
        g.drawString(rightText, 360, 360, 40);
        g.drawString(centerText, 180, 360, 33);
    }

    public static void clearScreen(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, 360, 360);
    }
}
