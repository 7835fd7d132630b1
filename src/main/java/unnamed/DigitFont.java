/*
 * Draws a non-negative integer from left to right, using ten digit images loaded from a path
 * prefix.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DigitFont {

    private Image[] digitImages;

    public DigitFont(String prefix) {
        this.digitImages = new Image[10];
        for (int i = 0; i < 10; i++) {
            this.digitImages[i] = ImageUtil.loadImage(prefix + i + ".png");
        }
    }

    /**
     * Negative values draw nothing. For 507 the count is 3 and the digits are 5, 0, 7. Each image
     * is drawn top-left, and the next one starts after its width plus spacing.
     */
    public final void drawNumber(Graphics g, int value, int x, int y, int alignment, int spacing) {
        if (value < 0) {
            return;
        }
        int digitCount = 1;
        int totalWidth = 0;
        int alignX = 0;
        for (int rest = value; rest / 10 != 0; rest /= 10) {
            ++digitCount;
        }
        // digits from most to least significant
        int[] digits = new int[digitCount];
        // Digit i is the value divided by ten once for each less significant position, then taken
        // mod 10. For 507 with i = 1, 507/10 = 50, which gives 0.
        for (int i = 0; i < digitCount; i++) {
            int temp = value;
            for (int j = i; j < digitCount - 1; j++) {
                temp /= 10;
            }
            digits[i] = temp % 10;
        }
        // Only the exact TOP|HCENTER anchor centres the row. Any other value uses x as the left
        // edge.
        if (alignment == (Graphics.TOP | Graphics.HCENTER)) {
            for (int i = 0; i < digits.length; i++) {
                totalWidth += this.digitImages[digits[i]].getWidth();
            }
            alignX = -totalWidth / 2;
        }
        int xPos = 0;
        for (int i = 0; i < digits.length; i++) {
            ImageUtil.drawImage(g, this.digitImages[digits[i]], x + xPos + alignX, y, Graphics.TOP | Graphics.LEFT);
            xPos += this.digitImages[digits[i]].getWidth() + spacing;
        }
    }
}
