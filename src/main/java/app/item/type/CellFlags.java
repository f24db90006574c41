/*
 * Light sources a cell can hold, each with a lookup key, a TintSource and a Color; VALUES caches
 * values() for decoding by ordinal.
 */
package app.item.type;

import com.badlogic.gdx.graphics.Color;

/**
 * Light a map cell gives off. The light travels as its ordinal, so the order is the wire mapping.
 * Each color is registered under its key, so it is shared with the Colors table.
 */
public enum CellFlags {
    /**
     * NONE has a null tintSource, so code reading it must check for null. NONE and WHITE_TORCH
     * each get their own copy of white rather than the shared constant.
     */
    NONE("none", null, new Color(Color.WHITE)),
    WHITE_TORCH("torch", TintSource.MEDIUM, new Color(Color.WHITE)),
    BLUE_TORCH("blueTorch", TintSource.MEDIUM, Color.valueOf("#63d1ff")),
    RED_TORCH("redFlame", TintSource.MEDIUM, Color.valueOf("#ff6363")),
    GREEN_TORCH("greenFlame", TintSource.MEDIUM, Color.valueOf("#88ff63"));

    public static final CellFlags[] VALUES = values();

    public final String key;
    public final TintSource tintSource;
    public final Color color;

    CellFlags(final String key, final TintSource tintSource, final Color color) {
        this.key = key;
        this.tintSource = tintSource;
        this.color = color;
    }
}
