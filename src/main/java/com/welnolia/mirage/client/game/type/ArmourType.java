/*
 * Armour categories, each with a numeric id, a display label and the equipment slot it occupies.
 */
package com.welnolia.mirage.client.game.type;

public enum ArmourType {

    HELMET(0, "Helmet", EquipmentSlotType.HELMET),
    CHEST(1, "Chest", EquipmentSlotType.CHEST),
    BOOTS(2, "Boots", EquipmentSlotType.BOOTS),
    RING(3, "Ring", EquipmentSlotType.RING),
    NECKLACE(4, "Necklace", EquipmentSlotType.NECKLACE),
    GLOVES(5, "Gloves", EquipmentSlotType.GLOVES),
    ;

    private int id;
    private String label;
    /**
     * Each category maps to the EquipmentSlotType constant of the same name.
     */
    private EquipmentSlotType equipmentSlotType;

    ArmourType(
        int id, 
        String label,
        EquipmentSlotType equipmentSlotType
    ) {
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
     * Scans the six constants by id. Ids outside 0 to 5 return null, so callers must handle a
     * missing match.
     */
    public static ArmourType forId(
        int id
    ) {
        for (ArmourType armorType: values())
            if (armorType.id == id)
                return armorType;
        return null;
    }
}
