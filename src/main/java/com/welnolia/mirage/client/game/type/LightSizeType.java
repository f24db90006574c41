/*
 * Defines light sizes, each with an id, a tile size and a lowercase key. They are looked up by id
 * or by key.
 */
package com.welnolia.mirage.client.game.type;

public enum LightSizeType {
    SMALL(0, 48, "small"),
    MEDIUM(1, 96, "medium"),
    LARGE(2, 240, "large");

    public int id;
    /**
     * Grows with the size: 48 for SMALL, 96 for MEDIUM and 240 for LARGE.
     */
    public int tileSize;
    public String key;

    private LightSizeType(int id, int tileSize, String key) {
        this.id = id;
        this.tileSize = tileSize;
        this.key = key;
    }

    public static LightSizeType forId(int id) {
        for (LightSizeType advantageType : values()) {
            if (advantageType.id == id) {
                return advantageType;
            }
        }

        return null;
    }

    /**
     * The match ignores case, so "LARGE" finds LARGE. Unknown or null keys give null rather than a
     * default.
     */
    public static LightSizeType forKey(String key) {
        for (LightSizeType type : values()) {
            if (type.key.equalsIgnoreCase(key)) {
                return type;
            }
        }

        return null;
    }
}
