package mobi.brivevik.main;

import static mobi.brivevik.main.Game.*;
import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BitmapFont;
import unnamed.ImageUtil;

/** The rules that the screens and sprites rest on: random picks, missing images, the bitmap fonts. */
public class PartsTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start(null);
    }

    @Test
    public void randomPicksStayInTheirRangesAndReachBothEnds() {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 1000; i++) {
            seen[ImageUtil.randomRange(0, 2)] = true;
            int r = ImageUtil.random(3);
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
}
