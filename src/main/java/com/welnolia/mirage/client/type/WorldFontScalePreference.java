/*
 * Offers world font sizes with ids, labels and a scale offset that drops by 0.25f per step from 0
 * at NORMAL; unknown ids or labels fall back to SMALL, not NORMAL.
 */
package com.welnolia.mirage.client.type;

public enum WorldFontScalePreference {
	NORMAL(0, "Normal", 0),
	SMALL(1, "Small", -0.25f),
	TINY(2, "Tiny", -0.5f);
	
	public int id;
	public String name;
	public float scale;
	
	private WorldFontScalePreference(int id, String name, float scale) {
		this.id = id;
		this.name = name;
		this.scale = scale;
	}
	
	/**
	 * Ids 0 to 2 match; forId(3) returns SMALL.
	 */
	public static final WorldFontScalePreference forId(int id) {
    	for(WorldFontScalePreference worldFontScalePreference : values()) {
    		if(worldFontScalePreference.id == id) return worldFontScalePreference;
    	}
    	
    	return WorldFontScalePreference.SMALL;
    }
    
    /**
     * Label match ignores case, so "tiny" gives TINY.
     */
    public static final WorldFontScalePreference forName(String name) {
    	for(WorldFontScalePreference worldFontScalePreference : values()) {
    		if(worldFontScalePreference.name.equalsIgnoreCase(name)) return worldFontScalePreference;
    	}
    	
    	return WorldFontScalePreference.SMALL;
    }
	
	@Override
	public String toString() {
		return name;
	}
}
