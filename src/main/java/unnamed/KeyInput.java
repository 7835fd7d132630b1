package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen: the hooks that switching screens calls, the frame and key handlers that the
 * canvas hands on, and the key tests for the codes that the phone sends.
 */
public abstract class KeyInput {

    protected void initialize() {
    }

    protected void initObjects() {
    }

    protected void loadImages() {
    }

    protected void reset() {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void unloadImages() {
    }

    /** Called as the screen becomes the current one. */
    public final void show() {
        initialize();
        initObjects();
        loadImages();
        reset();
        onShow();
    }

    /** Called as another screen takes its place. */
    public final void hide() {
        onHide();
        unloadImages();
    }

    public abstract void update();

    public abstract void paint(Graphics g);

    public abstract void keyPressed(int keyCode);

    public void keyReleased(int keyCode) {
    }

    public static boolean isUp(int keyCode) {
        return keyCode == -1;
    }

    public static boolean isDown(int keyCode) {
        return keyCode == -2;
    }

    public static boolean isLeft(int keyCode) {
        return keyCode == -3;
    }

    public static boolean isRight(int keyCode) {
        return keyCode == -4;
    }

    public static boolean isFire(int keyCode) {
        return keyCode == -5 || keyCode == '5';
    }

    public static boolean isJump(int keyCode) {
        return keyCode == '2';
    }

    public static boolean isLeftSoftKey(int keyCode) {
        return keyCode == -6;
    }

    public static boolean isRightSoftKey(int keyCode) {
        return keyCode == -7;
    }

    /** The soft key under the caption "Menu" (or "Skip" during the story). */
    public static boolean isAlt(int keyCode) {
        return isLeftSoftKey(keyCode);
    }

    /** The pause key, marked by the arrow at the bottom right of the playing screen. */
    public static boolean isMenu(int keyCode) {
        return isRightSoftKey(keyCode);
    }
}
