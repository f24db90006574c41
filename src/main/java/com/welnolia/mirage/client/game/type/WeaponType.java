/*
 * Lists weapon kinds, each tied to the equipment slot it fills and the vocation that uses it, with
 * an id and display label; forId returns null for unknown ids and toString gives the label.
 */
package com.welnolia.mirage.client.game.type;

import javax.xml.bind.annotation.XmlEnumValue;

public enum WeaponType {

	/**
	 * Each constant refers to EquipmentSlotType and Vocation constants, so those enums are
	 * initialised when WeaponType is first used.
	 */
	@XmlEnumValue("SWORD")
	SWORD(0, "Sword", EquipmentSlotType.RIGHT_HAND, Vocation.KNIGHT),
	
	@XmlEnumValue("AXE")
	AXE(1, "Axe", EquipmentSlotType.RIGHT_HAND, Vocation.KNIGHT),
	
	@XmlEnumValue("MACE")
	MACE(2, "Mace", EquipmentSlotType.RIGHT_HAND, Vocation.KNIGHT),
	
	@XmlEnumValue("STAFF")
	STAFF(3, "Staff", EquipmentSlotType.RIGHT_HAND, Vocation.MAGE),
	
	@XmlEnumValue("BOW")
	BOW(4, "Bow", EquipmentSlotType.RIGHT_HAND, Vocation.RANGER),
	
	@XmlEnumValue("CROSSBOW")
	CROSSBOW(5, "Crossbow", EquipmentSlotType.RIGHT_HAND, Vocation.RANGER),
	
	/**
	 * SPELLBOOK, SHIELD and AMMUNITION use LEFT_HAND and the six others use RIGHT_HAND, so each
	 * vocation has exactly one LEFT_HAND type: MAGE spellbook, KNIGHT shield, RANGER ammunition.
	 */
	@XmlEnumValue("SPELLBOOK")
	SPELLBOOK(6, "Spellbook", EquipmentSlotType.LEFT_HAND, Vocation.MAGE),
	
	@XmlEnumValue("SHIELD")
	SHIELD(7, "Shield", EquipmentSlotType.LEFT_HAND, Vocation.KNIGHT),
	
	AMMUNITION(8, "Ammunition", EquipmentSlotType.LEFT_HAND, Vocation.RANGER);
	
	private int id;
	private String label;
	private EquipmentSlotType equipmentSlotType;
	private Vocation vocation;

	WeaponType(int id, String label, EquipmentSlotType equipmentSlotType, Vocation vocation){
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
	
	/**
	 * Ids 0 to 8 follow declaration order, so a match is found by a linear scan; any other id
	 * gives null.
	 */
	public static WeaponType forId(int id){
        for(WeaponType weaponType : values())
            if(weaponType.id == id)
                return weaponType;

        return null;
    }

	@Override
	public String toString() {
		return label;
	}
}
