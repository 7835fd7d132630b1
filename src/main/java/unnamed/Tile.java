/*
 * Holds a kind code and a fixed pixel offset, and draws a given image there when it can be seen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Tile {
	private int offsetX;
	private int offsetY;
	private byte kind;

	public final byte getKind() {
		return kind;
	}

	public final void drawTile(Graphics context, Image targetImage) {
		// draw only when the image is at least partly inside the 360-pixel-wide view
		if (targetImage != null && context.getTranslateX() + offsetX <= 360 && context.getTranslateX() + targetImage.getWidth() + offsetX >= 0) {
			// The 142-pixel shift applies only to the drawn y position, not to the visibility
			// test.
			ImageUtil.drawImage(context, targetImage, offsetX, offsetY + 142, Graphics.TOP | Graphics.LEFT);
		}
	}

	public Tile(int x, int y, byte kind) {
		offsetX = x;
		offsetY = y;
		this.kind = kind;
	}
}
