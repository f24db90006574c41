/*
 * Options for showing local chat: off, or one of three ways of colouring names, stored as id 0 to
 * 3 or as a label. Unknown input falls back to ON_VOCATION_COLOURS, not to OFF, which has id 0.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum LocalMessagePreference {
	OFF						(0, "Off"),
	ON_VOCATION_COLOURS		(1, "Class coloured names"),
	ON_TINTED_NAME			(2, "Neutral names"),
	ON_ALL_YELLOW			(3, "All yellow"),
	;
	
	public int id;
	public String name;

	private LocalMessagePreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final LocalMessagePreference forId(int id) {
		for(LocalMessagePreference pref : LocalMessagePreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return ON_VOCATION_COLOURS;
	}
	
	/**
	 * The match ignores case, so "all yellow" finds ON_ALL_YELLOW; a null name falls through to
	 * ON_VOCATION_COLOURS.
	 */
	public static final LocalMessagePreference forName(String name) {
		for(LocalMessagePreference pref : LocalMessagePreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		return ON_VOCATION_COLOURS;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
}
