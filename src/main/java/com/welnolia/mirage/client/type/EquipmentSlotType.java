/*
 * Maps equipment slot numbers to slot constants, each with a display label and an elite flag;
 * forId scans values() in order and returns null when no id matches.
 */
package com.welnolia.mirage.client.type;

public enum EquipmentSlotType {
	
	/**
	 * Ids do not follow declaration order, so ordinal() differs from getId(); NONE, with id -1, is
	 * the only entry whose elite flag is false.
	 */
	NONE(-1, "Not Equippable", false), RIGHT_HAND(6, "Right hand", true), LEFT_HAND(7, "Left hand", true), HELMET(0, "Helmet", true), CHEST(1, "Chest", true), GLOVES(5, "Gloves", true),
	BOOTS(2, "Boots", true), RING(3, "Ring", true), NECKLACE(4, "Necklace", true);

	private int id;
	private String label;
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
	
	public static EquipmentSlotType forId(int id) {
		for (EquipmentSlotType type : values())
			if (type.id == id)
				return type;
		return null;
	}
	
	@Override
	public String toString() {
		return label;
	}
	
}
