/*
 * Stat modifier kinds with display labels, looked up by id through forId, which returns NONE for
 * any unmatched id.
 */
package com.welnolia.mirage.client.type;

public enum ModifierType {

	/**
	 * Resistances take ids 0 to 7 and damages take 8 to 15 in the same element order, so each
	 * damage id is its resistance id plus 8; FIRE_RESISTANCE is 1 and FIRE_DAMAGE is 9.
	 */
	NONE(-1, "None"), PHYSICAL_RESISTANCE(0, "Physical Resistance"), FIRE_RESISTANCE(1, "Fire Resistance"), ENERGY_RESISTANCE(2, "Energy Resistance"),
	POISON_RESISTANCE(3, "Poison Resistance"), ICE_RESISTANCE(4, "Ice Resistance"), DEATH_RESISTANCE(5, "Death Resistance"), HOLY_RESISTANCE(6, "Holy Resistance"),
	MANA_RESISTANCE(7, "Mana Resistance"), PHYSICAL_DAMAGE(8, "Physical Damage"), FIRE_DAMAGE(9, "Fire Damage"), ENERGY_DAMAGE(10, "Energy Damage"),
	POISON_DAMAGE(11, "Poison Damage"), ICE_DAMAGE(12, "Ice Damage"), DEATH_DAMAGE(13, "Death Damage"), HOLY_DAMAGE(14, "Holy Damage"),
	MANA_DAMAGE(15, "Mana Damage"), MELEE(16, "Melee"), STAMINA(17, "Stamina"), DISTANCE(18, "Distance"), ACCURACY(19, "Accuracy"),
	MAGIC(20, "Magic"), CRIT(21, "Crit"), DEFENCE(22, "Defence"), SPIRIT(23, "Spirit"), BLOCK(24, "Block");
	
	/**
	 * Both fields are final, so id and label cannot be reassigned after construction.
	 */
	public final int id;
	public final String label;
	
	private ModifierType(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public static final ModifierType forId(int id) {
		for (ModifierType type : values())
			if (type.id == id)
				return type;
		return ModifierType.NONE;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
