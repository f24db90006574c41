/*
 * Punishment kinds with display names, looked up by id or case-insensitive name; unmatched input
 * falls back to WARNING, the entry with id 0.
 */
package com.welnolia.mirage.client.type;

public enum PunishmentType {

	WARNING(0, "Warning"), MUTE(1, "Mute"), BAN(2, "Ban"), NAMELOCK(3, "Namelock");

	public int id;
	public String name;

	private PunishmentType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final PunishmentType forId(int id) {
		for (PunishmentType type : values())
			if (type.id == id)
				return type;
		return WARNING;
	}

	public static final PunishmentType forName(String name) {
		for (PunishmentType type : values())
			if (type.name.equalsIgnoreCase(name))
				return type;
		return WARNING;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
