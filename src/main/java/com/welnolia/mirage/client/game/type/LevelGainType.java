/*
 * Says which stat gained a level, with NONE at -1.
 */
package com.welnolia.mirage.client.game.type;

public enum LevelGainType {
    NONE(-1),
    LEVEL(0),
    MELEE(1),
    DISTANCE(2),
    DEFENCE(3),
    MAGIC(4);

    public int id;

    private LevelGainType(int id) {
        this.id = id;
    }

    /**
     * Any id outside 0 to 4 gives NONE, not only -1.
     */
    public static final LevelGainType forId(int id) {
        for (LevelGainType type : values()) {
            if (type.id == id) {
                return type;
            }
        }

        return NONE;
    }
}
