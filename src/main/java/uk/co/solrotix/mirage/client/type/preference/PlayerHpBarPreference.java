/*
 * A yes or no choice for showing the player HP bar, stored as id 0 or 1 or as a label. Anything
 * else resolves to NO.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum PlayerHpBarPreference {

	NO		(0, "No"),
	YES		(1, "Yes"),
	;
	
	public int id;
	public String name;

	private PlayerHpBarPreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final PlayerHpBarPreference forId(int id) {
		for(PlayerHpBarPreference pref : PlayerHpBarPreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return NO;
	}
	
	/**
	 * The label match ignores case, so "yes" and "YES" both give YES.
	 */
	public static final PlayerHpBarPreference forName(String name) {
		for(PlayerHpBarPreference pref : PlayerHpBarPreference.values()) {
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
