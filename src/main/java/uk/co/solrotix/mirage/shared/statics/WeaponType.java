/*
 * Weapon categories, each tied to the equipment slot it occupies, a vocation and a sort position,
 * with a label that toString returns. Every constant names Vocation.NONE. SPELLBOOK, SHIELD and
 * AMMUNITION go in LEFT_HAND and the rest in RIGHT_HAND.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum WeaponType {
    /**
     * sortOrder differs from declaration order, e.g. AMMUNITION is 0, SWORD 1, MACE 2, AXE 3,
     * SHIELD 4, so sort by getSortOrder rather than ordinal; each value from 0 to 9 is used once.
     */
    SWORD("Sword", EquipmentSlot.RIGHT_HAND, Vocation.NONE, 1),
    AXE("Axe", EquipmentSlot.RIGHT_HAND, Vocation.NONE, 3),
    MACE("Mace", EquipmentSlot.RIGHT_HAND, Vocation.NONE, 2),
    STAFF("Staff", EquipmentSlot.RIGHT_HAND, Vocation.NONE, 7),
    BOW("Bow", EquipmentSlot.RIGHT_HAND, Vocation.NONE, 5),
    CROSSBOW("Crossbow", EquipmentSlot.RIGHT_HAND, Vocation.NONE, 6),
    SPELLBOOK("Spellbook", EquipmentSlot.LEFT_HAND, Vocation.NONE, 8),
    SHIELD("Shield", EquipmentSlot.LEFT_HAND, Vocation.NONE, 4),
    AMMUNITION("Ammunition", EquipmentSlot.LEFT_HAND, Vocation.NONE, 0),
    ROD("Rod", EquipmentSlot.RIGHT_HAND, Vocation.NONE, 9);

    /**
     * Cached copy of values(), indexed by ordinal, e.g. forOrdinal[0] is SWORD and forOrdinal[9]
     * is ROD.
     */
    public static final WeaponType[] forOrdinal = values();

    private final String label;
    private final EquipmentSlot equipmentSlot;
    private final Vocation vocation;
    private final int sortOrder;
    public String getLabel() {
        return label;
    }
    public EquipmentSlot getEquipmentSlot() {
        return equipmentSlot;
    }
    public Vocation getVocation() {
        return vocation;
    }
    public int getSortOrder() {
        return sortOrder;
    }

    WeaponType(String label, EquipmentSlot equipmentSlot, Vocation vocation, int sortOrder) {
        this.label = label;
        this.equipmentSlot = equipmentSlot;
        this.vocation = vocation;
        this.sortOrder = sortOrder;
    }

    public String toString() {
        return label;
    }
}
