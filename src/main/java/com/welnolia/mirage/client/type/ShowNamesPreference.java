/*
 * Holds the name display choices with stable ids and labels; unmatched ids or labels, including a
 * null name, resolve to TARGET_ONLY rather than null.
 */
package com.welnolia.mirage.client.type;

public enum ShowNamesPreference {
	EVERYONE(0, "Everyone"),
	TARGET_ONLY(1, "Current Target"),
	MONSTERS_AND_TARGET(2, "Monsters and Target");
	
	public int id;
	public String name;
	
	private ShowNamesPreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final ShowNamesPreference forId(int id) {
    	for(ShowNamesPreference showNamesPreference : values()) {
    		if(showNamesPreference.id == id) return showNamesPreference;
    	}
    	
    	return ShowNamesPreference.TARGET_ONLY;
    }
    
    /**
     * Compares against the label, so "monsters and target" gives MONSTERS_AND_TARGET while the
     * constant name does not match.
     */
    public static final ShowNamesPreference forName(String name) {
    	for(ShowNamesPreference showNamesPreference : values()) {
    		if(showNamesPreference.name.equalsIgnoreCase(name)) return showNamesPreference;
    	}
    	
    	return ShowNamesPreference.TARGET_ONLY;
    }
	
	@Override
	public String toString() {
		return name;
	}
}
