/*
 * Map layers pairing a numeric code with a lowercase label; UNDERGROUND's code is 2, not its
 * ordinal 1.
 */
package app.item.type;

public enum MapLayer {
    OVERWORLD(0, "overworld"),
    UNDERGROUND(2, "underground"),
    ;

    public final int code;
    public final String label;

    MapLayer(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
