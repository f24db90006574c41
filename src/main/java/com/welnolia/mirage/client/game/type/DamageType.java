/*
 * Lists kinds of damage, keyed by a numeric id.
 */
package com.welnolia.mirage.client.game.type;

public enum DamageType {
    PHYSICAL(0),
    FIRE(1),
    ICE(2);

    public int id;

    private DamageType(int id) {
        this.id = id;
    }

    /**
     * An id outside 0 to 2 gives null rather than a default constant, so callers must check the
     * result.
     */
    public static DamageType forId(int id) {
        for (DamageType advantageType : values()) {
            if (advantageType.id == id) {
                return advantageType;
            }
        }

        return null;
    }
}
