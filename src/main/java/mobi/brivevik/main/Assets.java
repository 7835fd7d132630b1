package mobi.brivevik.main;

import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.ImageUtil;

/** What the screens share: the strings' images, the fonts, the story's lines and the sound settings. */
public final class Assets
{
    public static Image       ropeImage    = ImageUtil.loadImage("/rope.png");
    public static Image       controlImage = ImageUtil.loadImage("/control.png");
    public static String[]    storyLines;
    public static BitmapFont  storyFont;
    public static BitmapFont  labelFont;
    public static BitmapFont  redFont;
    public static BitmapFont  blackFont;
    public static boolean     soundOn;
    public static byte        volume       = 3;
}
