/*
 * Lighting quality levels, each pairing an id from 0 to 7 with a resolution factor and a label.
 * The factor rises at every step, from 1 at HIGHEST to 20 at GIVE_UP. Unknown ids or labels fall
 * back to HIGH.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum LightingQualityPreference {
	HIGHEST		(0, 1, "Highest Quality"),
	HIGH		(1, 2, "High Quality"),
	MEDIUM		(2, 3, "Medium Quality"),
	LOW			(3, 4, "Low Quality"),
	VERY_LOW	(4, 8, "Very Low Quality"),
	NOKIA_3310	(5, 16, "Nokia 3310 Quality"),
	TOASTER		(6, 18, "Toaster Quality"),
	GIVE_UP		(7, 20, "Give Up :("),
	;
	
	public int id;
	public int resolutionFactor;
	public String name;

	private LightingQualityPreference(int id, int resolutionFactor, String name) {
		this.id = id;
		this.resolutionFactor = resolutionFactor;
		this.name = name;
	}
	
	/**
	 * An unknown id gets HIGH, factor 2, rather than HIGHEST.
	 */
	public static final LightingQualityPreference forId(int id) {
		for(LightingQualityPreference pref : LightingQualityPreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return HIGH;
	}
	
	/**
	 * Labels must match in full, apart from case, so "low quality" finds LOW but "low" finds
	 * nothing and yields HIGH.
	 */
	public static final LightingQualityPreference forName(String name) {
		for(LightingQualityPreference pref : LightingQualityPreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		return HIGH;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
