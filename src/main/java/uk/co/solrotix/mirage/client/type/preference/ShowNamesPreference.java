/*
 * Chooses whose names are shown, stored as id 0 to 2 or as a label. Anything unmatched falls back
 * to TARGET_ONLY, which has id 1.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum ShowNamesPreference {

	EVERYONE		(0, "Everyone"),
	TARGET_ONLY		(1, "Current Target"),
	MONSTERS_AND_TARGET(2, "Monsters and Target"),
	;
	
	public int id;
	public String name;

	private ShowNamesPreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final ShowNamesPreference forId(int id) {
		for(ShowNamesPreference pref : ShowNamesPreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return TARGET_ONLY;
	}
	
	/**
	 * Matching uses the full label, ignoring case, so "monsters and target" finds
	 * MONSTERS_AND_TARGET.
	 */
	public static final ShowNamesPreference forName(String name) {
		for(ShowNamesPreference pref : ShowNamesPreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		return TARGET_ONLY;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
