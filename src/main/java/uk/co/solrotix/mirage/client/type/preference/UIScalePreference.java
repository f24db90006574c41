/*
 * UI scale steps from 100% to 200%, each with an id, a percent label and a units-per-pixel factor.
 * Unknown ids or labels fall back to PC_100_PERCENT.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum UIScalePreference {

	PC_100_PERCENT	(0, "100%", 1f),
	PC_125_PERCENT	(1, "125%", 0.8f),
	PC_150_PERCENT	(2, "150%", 0.66f),
	PC_175_PERCENT	(3, "175%", 0.57f),
	PC_200_PERCENT	(4, "200%", 0.5f),
	;
	
	public int id;
	public String name;
	/**
	 * Roughly the reciprocal of the labelled scale: 1/1.25 = 0.8, 1/1.5 ≈ 0.667 is stored as 0.66,
	 * 1/1.75 ≈ 0.571 as 0.57, and 1/2 as 0.5.
	 */
	public float unitsPerPixel;

	private UIScalePreference(int id, String name, float unitsPerPixel) {
		this.id = id;
		this.name = name;
		this.unitsPerPixel = unitsPerPixel;
	}
	
	public static final UIScalePreference forId(int id) {
		for(UIScalePreference pref : UIScalePreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return PC_100_PERCENT;
	}
	
	/**
	 * The label includes the percent sign, so "150%" finds PC_150_PERCENT but "150" yields
	 * PC_100_PERCENT.
	 */
	public static final UIScalePreference forName(String name) {
		for(UIScalePreference pref : UIScalePreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		return PC_100_PERCENT;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
