/*
 * Health or mana heal kinds; an unknown id or name, including a null name, falls back to HEALTH,
 * so neither lookup ever returns null.
 */
package com.welnolia.mirage.client.type;

public enum HealType {
	
	HEALTH(0, "Health"), MANA(1, "Mana");

	public int id;
	public String name;

	private HealType(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final HealType forId(int id) {
		for (HealType type : values())
			if (type.id == id)
				return type;
		return HEALTH;
	}

	public static final HealType forName(String name) {
		for (HealType type : values())
			if (type.name.equalsIgnoreCase(name))
				return type;
		return HEALTH;
	}
}
