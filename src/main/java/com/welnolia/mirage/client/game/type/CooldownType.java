/*
 * Lists cooldown categories, each with an id and a period. NONE and POTION share id 0.
 */
package com.welnolia.mirage.client.game.type;

public enum  CooldownType {
    NONE(0, 0),
    POTION(0, 5),
    FOOD(1, 0);

    public int id;
    public float period;

    private CooldownType(int id, float period) {
        this.id = id;
        this.period = period;
    }

    /**
     * NONE is skipped in the search, so forId(0) returns POTION and forId(1) returns FOOD. Only
     * ids that match no other constant give NONE.
     */
    public static final CooldownType forId(int id) {
        for (CooldownType type : values()) {
            if (type != NONE && type.id == id) {
                return type;
            }
        }

        return NONE;
    }
}
