/*
 * Ties each weapon type to an id, label, equipment slot and vocation; forId returns null for an
 * unknown id and toString gives the label.
 */
package com.welnolia.mirage.client.type;

public enum WeaponType {
	/**
	 * Six types go in RIGHT_HAND: knights take sword, axe or mace, mages staff, rangers bow or
	 * crossbow.
	 */
	SWORD(0, "Sword", EquipmentSlotType.RIGHT_HAND, Vocation.KNIGHT),
	AXE(1, "Axe", EquipmentSlotType.RIGHT_HAND, Vocation.KNIGHT),
	MACE(2, "Mace", EquipmentSlotType.RIGHT_HAND, Vocation.KNIGHT),
	STAFF(3, "Staff", EquipmentSlotType.RIGHT_HAND, Vocation.MAGE),
	BOW(4, "Bow", EquipmentSlotType.RIGHT_HAND, Vocation.RANGER),
	CROSSBOW(5, "Crossbow", EquipmentSlotType.RIGHT_HAND, Vocation.RANGER),
	
	/**
	 * The three LEFT_HAND types pair one per vocation: spellbook for MAGE, shield for KNIGHT,
	 * ammunition for RANGER.
	 */
	SPELLBOOK(6, "Spellbook", EquipmentSlotType.LEFT_HAND, Vocation.MAGE),
	SHIELD(7, "Shield", EquipmentSlotType.LEFT_HAND, Vocation.KNIGHT),
	AMMUNITION(8, "Ammunition", EquipmentSlotType.LEFT_HAND, Vocation.RANGER);
	
	private int id;
	private String label;
	private EquipmentSlotType equipmentSlotType;
	/**
	 * Never NONE here, so every type names a playable vocation.
	 */
	private Vocation vocation;
	
	private WeaponType(int id, String label, EquipmentSlotType equipmentSlotType, Vocation vocation) {
		this.id = id;
		this.label = label;
		this.equipmentSlotType = equipmentSlotType;
		this.vocation = vocation;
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
	
	public Vocation getVocation() {
		return vocation;
	}
	
	public static WeaponType forId(int id) {
    	for(WeaponType type : values()) {
    		if(type.getId() == id) return type;
    	}
    	
    	return null;
    }
	
	@Override
	public String toString() {
		return label;
	}
}
