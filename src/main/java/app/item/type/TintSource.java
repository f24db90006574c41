/*
 * Lists the four light sizes, each with a numeric id equal to its ordinal, a drawn size in world
 * units and a string key.
 */
package app.item.type;

/**
 * Size of a light; size is the drawn width and height in world units.
 */
public enum TintSource {
    SMALL(0, 60.8f, "small"),
    MEDIUM(1, 96.0f, "medium"),
    LARGE(2, 240.0f, "large"),
    EXTRA_LARGE(3, 400.0f, "extraLarge");

    public final int id;
    public final float size;
    public final String key;

    TintSource(final int id, final float size, final String key) {
        this.id = id;
        this.size = size;
        this.key = key;
    }
}
