/*
 * Holds the health-bar display choices with stable ids and labels; unknown ids or labels resolve
 * to TARGET_ONLY, and toString yields the label for display.
 */
package com.welnolia.mirage.client.type;

public enum ShowHealthBarsPreference {
	EVERYONE(0, "Everyone"),
	TARGET_ONLY(1, "Current Target"),
	INJURED_CREATURES(2, "Injured Creatures");
	
	public int id;
	/**
	 * Separate from Enum.name(), which still returns the constant name such as TARGET_ONLY.
	 */
	public String name;
	
	private ShowHealthBarsPreference(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final ShowHealthBarsPreference forId(int id) {
    	for(ShowHealthBarsPreference showHealthBarsPreference : values()) {
    		if(showHealthBarsPreference.id == id) return showHealthBarsPreference;
    	}
    	
    	return ShowHealthBarsPreference.TARGET_ONLY;
    }
    
    /**
     * Case-insensitive, so "everyone" gives EVERYONE.
     */
    public static final ShowHealthBarsPreference forName(String name) {
    	for(ShowHealthBarsPreference showHealthBarsPreference : values()) {
    		if(showHealthBarsPreference.name.equalsIgnoreCase(name)) return showHealthBarsPreference;
    	}
    	
    	return ShowHealthBarsPreference.TARGET_ONLY;
    }
	
	@Override
	public String toString() {
		return name;
	}
}
