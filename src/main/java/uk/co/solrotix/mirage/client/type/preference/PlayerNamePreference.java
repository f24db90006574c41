/*
 * A yes or no choice for showing player names, stored as id 0 or 1 or as a label. Unmatched ids,
 * labels or null resolve to NO.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum PlayerNamePreference {

	NO		(0, "No"),
	YES		(1, "Yes"),
	;
	
	public int id;
	public String name;

	private PlayerNamePreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final PlayerNamePreference forId(int id) {
		for(PlayerNamePreference pref : PlayerNamePreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return NO;
	}
	
	/**
	 * The match ignores case, so "no" returns NO.
	 */
	public static final PlayerNamePreference forName(String name) {
		for(PlayerNamePreference pref : PlayerNamePreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		return NO;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
