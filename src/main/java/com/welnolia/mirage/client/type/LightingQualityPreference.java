/*
 * Lighting quality choices whose resolution factor grows as the entries go down, from 1 for
 * HIGHEST to 20 for the last one; both lookups fall back to HIGH when nothing matches.
 */
package com.welnolia.mirage.client.type;

public enum LightingQualityPreference {
	
	HIGHEST(0, 1, "Highest Quality"), HIGH(1, 2, "High Quality"), MEDIUM(2, 3, "Medium Quality"), LOW(3, 4, "Low Quality"), VERY_LOW(4, 8, "Very Low Quality"),
	NOKIA_3310(5, 16, "Nokia 3310 Quality"), TOASTER(6, 18, "Toaster Quality"), GIVE_UP(7, 20, "Give Up :(");
	
	public int id;
	public String name;
	public int resolutionFactor;
	
	/**
	 * The constructor takes the factor before the name, so constants are written as (id, factor,
	 * name) even though the fields list name first.
	 */
	private LightingQualityPreference(int id, int resolutionFactor, String name) {
		this.id = id;
		this.resolutionFactor = resolutionFactor;
		this.name = name;
	}
	
	public static final LightingQualityPreference forId(int id) {
		for (LightingQualityPreference pref : values())
			if (pref.id == id)
				return pref;
		return HIGH;
	}
	
	public static final LightingQualityPreference forName(String name) {
		// Matching uses the full display name without regard to case: forName("low quality") gives
		// LOW, while forName("low") falls through to HIGH.
		for (LightingQualityPreference pref : values())
			if (pref.name.equalsIgnoreCase(name))
				return pref;
		return HIGH;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
