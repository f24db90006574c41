/*
 * PvP states, each named by a sentence describing how it was earned; lookups by id or
 * case-insensitive name fall back to NONE.
 */
package com.welnolia.mirage.client.type;

public enum PVPType {
	
	NONE(0, "Not engaged in pvp"), WHITE_SKULL(1, "Attacked an innocent"), YELLOW_SKULL(2, "Attacked you when you had a white or red skull"), RED_SKULL(3, "Killed too many innocents recently");

	public int id;
	public String name;

	private PVPType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final PVPType forId(int id) {
		for (PVPType type : values())
			if (type.id == id)
				return type;
		return NONE;
	}

	/**
	 * The whole sentence must match, so forName("killed too many innocents recently") gives
	 * RED_SKULL, while a shorter phrase gives NONE.
	 */
	public static final PVPType forName(String name) {
		for (PVPType type : values())
			if (type.name.equalsIgnoreCase(name))
				return type;
		return NONE;
	}
}
