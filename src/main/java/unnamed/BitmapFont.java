package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from one strip of glyph images. Its .fnt file holds, a line each: the strip's file name
 * (beside the .fnt), then every character with its width in pixels ("A 11"), in the order that the
 * glyphs stand in the strip from left to right.
 */
public final class BitmapFont {

    private final Image glyphs;
    private final String chars;
    private final int[] xs;
    private final int[] widths;
    private final int height;

    private BitmapFont(Image glyphs, String chars, int[] xs, int[] widths, int height) {
        this.glyphs = glyphs;
        this.chars = chars;
        this.xs = xs;
        this.widths = widths;
        this.height = height;
    }

    public static BitmapFont load(String path, int height) throws IOException {
        InputStream in = BitmapFont.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("no font " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            bytes.write(b);
        }
        in.close();
        String text = bytes.toString();
        int end = text.indexOf('\n');
        Image glyphs = Image.createImage(path.substring(0, path.lastIndexOf('/') + 1) + text.substring(0, end).trim());
        StringBuffer chars = new StringBuffer();
        int count = 0;
        int[] xs = new int[text.length() / 3];
        int[] widths = new int[xs.length];
        for (int start = end + 1, x = 0; start < text.length(); start = end + 1) {
            end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            if (end - start < 3) {
                continue;
            }
            chars.append(text.charAt(start));
            xs[count] = x;
            widths[count] = Integer.parseInt(text.substring(start + 2, end).trim());
            x += widths[count++];
        }
        return new BitmapFont(glyphs, chars.toString(), xs, widths, height);
    }

    public int getHeight() {
        return height;
    }

    public int charWidth(char ch) {
        int i = chars.indexOf(ch);
        return i < 0 ? 0 : widths[i];
    }

    public int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text.charAt(i));
        }
        return width;
    }

    /** Draws text with its top at y, its left edge at x, or its centre there with Graphics.HCENTER. */
    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(text) / 2;
        }
        for (int n = 0; n < text.length(); n++) {
            int i = chars.indexOf(text.charAt(n));
            if (i >= 0) {
                g.drawRegion(glyphs, xs[i], 0, widths[i], glyphs.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
                x += widths[i];
            }
        }
    }
}
