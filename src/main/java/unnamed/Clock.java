package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Moves the world on: the scroll position that every sprite is drawn against, and the ground strip that
 * scrolls with it. Past the world's end the scroll wraps round to its start.
 */
public final class Clock {

    private static final int WORLD_LENGTH = 4400;
    private static final int TILE_WIDTH = 40;
    private static final byte GROUND = 0;
    private static final byte WATER = 1;

    public static final int defaultSpeed = 3;
    /**
     * Shared by everything. Setting it to 0 stops the world, and reset restores defaultSpeed.
     */
    public static int speed;
    private static int scrollX;

    private Tile[] tiles;
    private Image[] groundImages;
    private Image grassImage;

    public Clock() {
        this.groundImages = new Image[] {ImageUtil.loadImage("/bg/ground.png"), ImageUtil.loadImage("/bg/water.png")};
        this.grassImage = ImageUtil.loadImage("/bg/grass.png");
        // one screen more than the world, so that the start shows again as the scroll wraps round
        this.tiles = new Tile[(WORLD_LENGTH + 360) / TILE_WIDTH];
        for (int i = 0; i < this.tiles.length; i++) {
            int x = i * TILE_WIDTH;
            // Tiles from x 2400 to 2960 are water, 15 of the 119; the rest are ground.
            this.tiles[i] = new Tile(x, 158, x >= 2400 && x <= 2960 ? WATER : GROUND);
        }
        reset();
    }

    public static int getScrollX() {
        return scrollX;
    }

    public static void update() {
        scrollX += speed;
        // Subtracting keeps the overshoot: 4399 plus 3 comes back as 2.
        if (scrollX >= WORLD_LENGTH) {
            scrollX -= WORLD_LENGTH;
        }
    }

    public static void reset() {
        scrollX = 0;
        speed = defaultSpeed;
    }

    /** The ground and the water. */
    public final void drawGround(Graphics g) {
        g.translate(-scrollX, 0);
        for (int i = 0; i < this.tiles.length; i++) {
            this.tiles[i].drawTile(g, this.groundImages[this.tiles[i].getKind()]);
        }
        // Undoes the shift so later drawing is not moved; sprites place themselves from
        // getScrollX.
        g.translate(scrollX, 0);
    }

    /** The grass along the ground's edge, drawn over everything else. */
    public final void drawGrass(Graphics g) {
        // The grass sits 40 pixels below the tiles' own y.
        g.translate(-scrollX, 40);
        for (int i = 0; i < this.tiles.length; i++) {
            this.tiles[i].drawTile(g, this.tiles[i].getKind() == GROUND ? this.grassImage : null);
        }
        g.translate(scrollX, -40);
    }
}
