/*
 * Map environment kinds with lowercase names; lookups by id or case-insensitive name fall back to
 * OUTDOORS, whose name is "world", so forName("outdoors") reaches OUTDOORS only through that
 * fallback.
 */
package com.welnolia.mirage.client.type;

public enum MapEnvironmentType {
	
	OUTDOORS(0, "world"), HOUSE(1, "house"), DUNGEON(2, "dungeon");

	public int id;
	public String name;

	private MapEnvironmentType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final MapEnvironmentType forId(int id) {
		for (MapEnvironmentType type : values())
			if (type.id == id)
				return type;
		return OUTDOORS;
	}

	public static final MapEnvironmentType forName(String name) {
		for (MapEnvironmentType type : values())
			if (type.name.equalsIgnoreCase(name))
				return type;
		return OUTDOORS;
	}
}
