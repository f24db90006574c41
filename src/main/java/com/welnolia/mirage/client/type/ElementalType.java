/*
 * Eight elements with ids 0 to 7, as carried by each Attack; forId returns null for any other id.
 */
package com.welnolia.mirage.client.type;

public enum ElementalType {
	PHYSICAL(0),
	FIRE(1),
	ENERGY(2),
	POISON(3),
	ICE(4),
	DEATH(5),
	HOLY(6),
	MANA(7),
	;

	public int id;

	private ElementalType(int id) {
		this.id = id;
	}

	public static ElementalType forId(int id) {
		for (ElementalType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}

}
