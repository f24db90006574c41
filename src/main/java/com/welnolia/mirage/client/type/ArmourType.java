/*
 * Armour piece types, each tied to the equipment slot it occupies, with lookup by id.
 */
package com.welnolia.mirage.client.type;

public enum ArmourType {

    HELMET(0, "Helmet", EquipmentSlotType.HELMET),
    CHEST(1, "Chest", EquipmentSlotType.CHEST),
    BOOTS(2, "Boots", EquipmentSlotType.BOOTS),
    RING(3, "Ring", EquipmentSlotType.RING),
    NECKLACE(4, "Necklace", EquipmentSlotType.NECKLACE),
    GLOVES(5, "Gloves", EquipmentSlotType.GLOVES);

    private int id;
    private String label;
    private EquipmentSlotType equipmentSlotType;

    private ArmourType(int id, String label, EquipmentSlotType equipmentSlotType) {
        this.id = id;
        this.label = label;
        this.equipmentSlotType = equipmentSlotType;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public EquipmentSlotType getEquipmentSlotType() {
        return equipmentSlotType;
    }

    /**
     * Ids 0 to 5 map to the constants in declaration order; anything else returns null, so check
     * the result before calling getEquipmentSlotType on it.
     */
    public static ArmourType forId(int id) {
        for (ArmourType armourType : values()) {
            if (armourType.id == id) {
                return armourType;
            }
        }

        return null;
    }
}
