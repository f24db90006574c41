/*
 * Enumerates equipment slots, each with a numeric id and a display label. fromId maps a stored id
 * back to its slot, and toString returns the label.
 */
package app.ability;

import lombok.Getter;

public enum EquipSlot {

    NONE(-1, "Not Equippable", false),
    HELMET(0, "Helmet",      true),
    CHEST(1, "Chest",        true),
    BOOTS(2, "Boots",        true),
    RING(3, "Ring",          true),
    NECKLACE(4, "Necklace",       true),
    GLOVES(5, "Gloves",       true),
    RIGHT_HAND(6, "Right hand",      true),
    LEFT_HAND(7, "Left hand",       true),
    CHARM(8, "Charm",        false),
    ;

    /**
     * Scans every constant in turn. An id that matches none, such as 9, returns null instead of
     * throwing, so callers must check the result.
     */
    public static EquipSlot fromId(int id){
        for(EquipSlot slot : EquipSlot.values()){
            if(slot.id == id){
                return slot;
            }
        }
        return null;
    }



    @Getter private final String label;
    @Getter private final int id;
    private final boolean equippable;

    EquipSlot(int id, String label, boolean equippable) {
        this.id = id;
        this.label = label;
        this.equippable = equippable;
    }

    @Override
    public String toString() {
        return label;
    }
}
