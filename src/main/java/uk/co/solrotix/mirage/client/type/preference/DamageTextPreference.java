/*
 * A two-way choice of whose damage text is shown, stored as id 0 or 1 or as a label. Any other id,
 * an unmatched label or null falls back to EVERYONE.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum DamageTextPreference {

	EVERYONE		(0, "Everyone"),
	ONLY_YOU		(1, "Only You"),
	;
	
	public int id;
	public String name;

	private DamageTextPreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final DamageTextPreference forId(int id) {
		for(DamageTextPreference pref : DamageTextPreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return EVERYONE;
	}
	
	/**
	 * equalsIgnoreCase lets "only you" match ONLY_YOU, and a null name returns false for every
	 * constant.
	 */
	public static final DamageTextPreference forName(String name) {
		for(DamageTextPreference pref : DamageTextPreference.values()) {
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
