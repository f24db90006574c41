/*
 * Lists armour pieces, each with an id, a display label and the EquipmentSlot of the same name.
 */
package uk.co.solrotix.mirage.shared.statics;

import lombok.Getter;

@Getter
public enum ArmourType {

    HELMET(0, "Helmet", EquipmentSlot.HELMET),
    CHEST(1, "Chest", EquipmentSlot.CHEST),
    BOOTS(2, "Boots", EquipmentSlot.BOOTS),
    RING(3, "Ring", EquipmentSlot.RING),
    NECKLACE(4, "Necklace", EquipmentSlot.NECKLACE),
    GLOVES(5, "Gloves", EquipmentSlot.GLOVES);

    private final int id;
    private final String label;
    private final EquipmentSlot equipmentSlot;

    ArmourType(final int id, final String label, final EquipmentSlot equipmentSlot) {
        this.id = id;
        this.label = label;
        this.equipmentSlot = equipmentSlot;
    }

    /**
     * Scans by id. Ids 0 to 5 happen to match declaration order, but the lookup does not rely on
     * that, and any other id returns null.
     */
    public static ArmourType forId(final int id) {
        for (final ArmourType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

}
