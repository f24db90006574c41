/*
 * Health bar size choices, each with a width; lookups by id or case-insensitive name return SMALL
 * when nothing matches.
 */
package com.welnolia.mirage.client.type;

public enum HealthBarSizePreference {
	
	LARGE(0, "Large", 33f), SMALL(1, "Small", 17f), TINY(2, "Tiny", 7f);

	public int id;
	public String name;
	public float width;
	
	private HealthBarSizePreference(int id, String name, float width) {
		this.id = id;
		this.name = name;
		this.width = width;
	}
	
	public static final HealthBarSizePreference forId(int id) {
		for (HealthBarSizePreference pref : values())
			if (pref.id == id)
				return pref;
		return SMALL;
	}
	
	public static final HealthBarSizePreference forName(String name) {
		for (HealthBarSizePreference pref : values())
			if (pref.name.equalsIgnoreCase(name))
				return pref;
		return SMALL;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
