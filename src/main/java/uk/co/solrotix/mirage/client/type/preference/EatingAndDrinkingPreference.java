/*
 * A two-way choice of whose eating and drinking is shown, stored as id 0 or 1 or as a label. Any
 * other id, an unmatched label or a null name falls back to EVERYONE.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum EatingAndDrinkingPreference {

	EVERYONE		(0, "Everyone"),
	ONLY_YOU		(1, "Only You"),
	;
	
	public int id;
	public String name;

	private EatingAndDrinkingPreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final EatingAndDrinkingPreference forId(int id) {
		for(EatingAndDrinkingPreference pref : EatingAndDrinkingPreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return EVERYONE;
	}
	
	/**
	 * The match ignores case, so "ONLY YOU" resolves to ONLY_YOU.
	 */
	public static final EatingAndDrinkingPreference forName(String name) {
		for(EatingAndDrinkingPreference pref : EatingAndDrinkingPreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		return EVERYONE;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
