/*
 * Map kinds looked up by id or case-insensitive name; anything unmatched, such as forId(3) or
 * forName("arena"), resolves to NORMAL.
 */
package com.welnolia.mirage.client.type;

public enum MapType {
	
	NORMAL(0, "normal"), TOWN(1, "town"), PVP(2, "pvp");

	public int id;
	public String name;

	private MapType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final MapType forId(int id) {
		for (MapType type : values())
			if (type.id == id)
				return type;
		return NORMAL;
	}

	public static final MapType forName(String name) {
		for (MapType type : values())
			if (type.name.equalsIgnoreCase(name))
				return type;
		return NORMAL;
	}
}
