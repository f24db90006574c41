/*
 * Three hotkey layouts, stored as ids 0 to 2 or as their key-list labels, with Q_E_R used for
 * unknown input. toString gives the label.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum HotkeyLayoutPreference {

	Q_E_R		(0, "Q, E, R"),
	F_KEYS		(1, "F1, F2, F3"),
	NUMERIC_KEYS(2, "1, 2, 3"),
	;
	
	public int id;
	public String name;

	private HotkeyLayoutPreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final HotkeyLayoutPreference forId(int id) {
		for(HotkeyLayoutPreference pref : HotkeyLayoutPreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return Q_E_R;
	}
	
	/**
	 * The label must match in full apart from case, including commas and spaces, so "f1, f2, f3"
	 * finds F_KEYS but "F1,F2,F3" gets Q_E_R.
	 */
	public static final HotkeyLayoutPreference forName(String name) {
		for(HotkeyLayoutPreference pref : HotkeyLayoutPreference.values()) {
			if(pref.name.equalsIgnoreCase(name)) return pref;
		}
		// default
		return Q_E_R;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
