/*
 * Health bar sizes, each with an id, a label, and a height and width as floats, running from
 * TOO_BIG at id -2 to TINY at id 3, with the width shrinking as the id grows. Ids are not
 * ordinals: STANDARD has ordinal 3 but id 1, so saved values must go through forId rather than
 * values()[id].
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum HealthBarSizePreference {

	// -2 = biggerer
	TOO_BIG			(-2, "Biggerer", 8f, 100f),
	// -1 = bigger
	HUGE			(-1, "Bigger", 8f, 64f),
	// 0 = big
	LARGE			(0, "Big", 6f, 48f),
	// 1 = standard
	STANDARD		(1, "Standard", 6f, 32f),
	// 2 = small
	SMALL			(2, "Small", 4f, 20f),
	// 3 = tiny
	TINY			(3, "Tiny", 4f, 12f),
	;
	
	public int id;
	public String name;
	public float height;
	public float width;

	private HealthBarSizePreference(int id, String name, float height, float width) {
		this.id = id;
		this.name = name;
		this.height = height;
		this.width = width;
	}
	
	/**
	 * Unknown ids, such as 4 or -3, return STANDARD, which is 6 by 32.
	 */
	public static final HealthBarSizePreference forId(int id) {
		for(HealthBarSizePreference pref : HealthBarSizePreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return STANDARD;
	}
	
	/**
	 * A null or unmatched label also yields STANDARD, because equalsIgnoreCase returns false for
	 * it.
	 */
	public static final HealthBarSizePreference forName(String name) {
		for(HealthBarSizePreference pref : HealthBarSizePreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		return STANDARD;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
