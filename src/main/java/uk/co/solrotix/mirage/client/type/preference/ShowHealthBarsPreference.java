/*
 * Chooses which health bars are shown, stored as id 0 to 2 or as a label. Unknown input falls back
 * to TARGET_ONLY, which has id 1.
 */
package uk.co.solrotix.mirage.client.type.preference;

public enum ShowHealthBarsPreference {

	EVERYONE		(0, "Everyone"),
	TARGET_ONLY		(1, "Current Target"),
	INJURED_CREATURES(2, "Injured Creatures"),
	;
	
	public int id;
	public String name;

	private ShowHealthBarsPreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final ShowHealthBarsPreference forId(int id) {
		for(ShowHealthBarsPreference pref : ShowHealthBarsPreference.values()) {
			if(pref.id == id) return pref;
		}
		// default
		return TARGET_ONLY;
	}
	
	/**
	 * The label is "Current Target", not the constant name, so "target only" finds nothing and
	 * yields TARGET_ONLY only by default.
	 */
	public static final ShowHealthBarsPreference forName(String name) {
		for(ShowHealthBarsPreference pref : ShowHealthBarsPreference.values()) {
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
