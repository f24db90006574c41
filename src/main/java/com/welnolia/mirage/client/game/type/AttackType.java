/*
 * Attack categories with numeric ids 0 to 3 and display labels.
 */
package com.welnolia.mirage.client.game.type;

public enum AttackType {

    MELEE(0, "Melee"),
    DISTANCE(1, "Distance"),
    MAGIC(2, "Magic"),
    THROWN(3, "Thrown"),;

    private int id;
    private String label;

    AttackType(
        int id,
        String label
    ) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Linear search by id that returns null for any id outside 0 to 3, unlike AdminType.forId,
     * which falls back to a default.
     */
    public static AttackType forId(int id) {
        for (AttackType attackType: values())
            if (attackType.id == id)
                return attackType;
        return null;
    }
}
