package unnamed;

/** Base of the scenery layers behind the sprites. */
public class Backdrop {
}
