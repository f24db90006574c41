/*
 * Defines equipment slots, each with an id, a display label and an elite flag. NONE, at -1, marks
 * items that cannot be equipped.
 */
package com.welnolia.mirage.client.game.type;

public enum EquipmentSlotType {
    NONE(-1, "Not Equippable", false),
    HELMET(0, "Helmet", true),
    CHEST(1, "Chest", true),
    BOOTS(2, "Boots", true),
    RING(3, "Ring", true),
    NECKLACE(4, "Necklace", true),
    GLOVES(5, "Gloves", true),
    RIGHT_HAND(6, "Right hand", true),
    LEFT_HAND(7, "Left hand", true);

    private int id;
    private String label;
    /**
     * True for every slot except NONE, so isElite() separates the real slots from the
     * not-equippable marker.
     */
    private boolean elite;

    private EquipmentSlotType(int id, String label, boolean elite) {
        this.id = id;
        this.label = label;
        this.elite = elite;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isElite() {
        return elite;
    }

    /**
     * Unknown ids give null, while -1 gives NONE, so callers must tell these two results apart.
     */
    public static EquipmentSlotType forId(int id) {
        for (EquipmentSlotType armorType : values()) {
            if (armorType.id == id) {
                return armorType;
            }
        }

        return null;
    }
}
