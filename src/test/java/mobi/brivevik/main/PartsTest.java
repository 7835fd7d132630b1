/*
 * Checks the low-level helpers that the screens and sprites use, after the game has been started
 * once for the whole class. The random helpers must stay within their bounds. A missing image must
 * come back as null, while a missing font must throw IOException. The bitmap font must report its
 * height and glyph widths, and the digit font must paint where it is told.
 */
package mobi.brivevik.main;

import static mobi.brivevik.main.Game.*;
import static org.junit.Assert.*;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BitmapFont;
import unnamed.DigitFont;
import unnamed.ImageUtil;

/** The rules that the screens and sprites rest on: random picks, missing images, the bitmap fonts. */
public class PartsTest {

    @BeforeClass
    public static void startGame() throws Exception {
        // Runs once before every test in the class; null passes no descriptor file, whereas
        // ScoresTest writes one.
        start(null);
    }

    @Test
    public void randomPicksStayInTheirRangesAndReachBothEnds() {
        // One flag per value 0 to 2: a draw of 3 would throw ArrayIndexOutOfBoundsException, and
        // the final check needs both 0 and 2 to turn up in 1000 draws.
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 1000; i++) {
            seen[ImageUtil.randomRange(0, 2)] = true;
            int r = ImageUtil.random(3);
            // random(3) may be negative, so only -2 to 2 pass.
            assertTrue(r > -3 && r < 3);
        }
        assertArrayEquals(new boolean[] {true, true, true}, seen);
    }

    @Test
    public void missingImageIsNullAndMissingFontFails() {
        assertNull(ImageUtil.loadImage("/no.png"));
        try {
            BitmapFont.load("/font/no.fnt", 16);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void fontMeasuresItsGlyphsAndSkipsUnknownCharacters() throws Exception {
        BitmapFont font = BitmapFont.load("/font/black_16_Fugu.fnt", 16);
        assertEquals(16, font.getHeight());
        assertTrue(font.charWidth('W') > font.charWidth('i'));
        assertEquals(font.charWidth('W') + font.charWidth('i'), font.stringWidth("W\u00e9i"));
    }

    @Test
    public void digitsDrawAtTheGivenHeight() {
        // Black canvas; the 8 is drawn with its top-left corner at (100, 200), so (105, 207) falls
        // inside the glyph and (105, 14) lies far above it.
        Image image = Image.createImage(360, 360);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 360, 360);
        new DigitFont("/nos/").drawNumber(g, 8, 100, 200, Graphics.TOP | Graphics.LEFT, 0);
        int[] pixels = new int[2];
        image.getRGB(pixels, 0, 1, 105, 207, 1, 1);
        image.getRGB(pixels, 1, 1, 105, 14, 1, 1);
        // The mask drops the alpha byte, leaving only the RGB value to compare.
        assertEquals(0xffffff, pixels[0] & 0xffffff);
        assertEquals(0, pixels[1] & 0xffffff);
    }
}
