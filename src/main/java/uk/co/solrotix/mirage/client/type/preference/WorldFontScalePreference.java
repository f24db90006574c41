/*
 * World font scales whose id, label digit and scale factor are the same number, from 1 to 4. forId
 * maps a saved id back to a constant and defaults to SCALE_200_PERCENT for anything outside 1 to
 * 4, including 0.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum WorldFontScalePreference {

	SCALE_100_PERCENT	(1, "1", 1f),
	SCALE_200_PERCENT	(2, "2", 2f),
	SCALE_300_PERCENT	(3, "3", 3f),
	SCALE_400_PERCENT	(4, "4", 4f),
	;
	
	public int id;
	public String name;
	public float scale;

	private WorldFontScalePreference(int id, String name, float scale) {
		this.id = id;
		this.name = name;
		this.scale = scale;
	}
	
	public static final WorldFontScalePreference forId(int id) {
		for(WorldFontScalePreference pref : WorldFontScalePreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return SCALE_200_PERCENT;
	}
	
	/**
	 * Builds a new array on each call, so a caller that changes it does not affect later calls. It
	 * currently holds the same four constants, in the same order, as desktopValues.
	 */
	public static final WorldFontScalePreference[] androidValues() {
		return new WorldFontScalePreference[] {
			SCALE_100_PERCENT,
			SCALE_200_PERCENT,
			SCALE_300_PERCENT,
			SCALE_400_PERCENT,
		};
	}
	
	public static final WorldFontScalePreference[] desktopValues() {
		return new WorldFontScalePreference[] {
			SCALE_100_PERCENT,
			SCALE_200_PERCENT,
			SCALE_300_PERCENT,
			SCALE_400_PERCENT,
		};
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
