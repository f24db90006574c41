/*
 * Lists the outcomes of an attack, keyed by ids 0 to 4.
 */
package com.welnolia.mirage.client.game.type;

public enum HitType {
    HIT(0),
    BLOCK(1),
    MISS(2),
    REDUCED_HIT(3),
    CRIT(4);

    private int id;

    private HitType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Ids outside 0 to 4 give null, so callers must check the result before using it.
     */
    public static HitType forId(int id) {
        for (HitType attackType : values()) {
            if (attackType.id == id) {
                return attackType;
            }
        }

        return null;
    }
}
