/*
 * Maps target actions to ids and short keywords; unknown ids or keywords resolve to NORMAL.
 */
package com.welnolia.mirage.client.type;

public enum TargetType {
	NORMAL(0, "normal"),
	INITIATE_PVP(1, "pvp"),
	CLEAR(2, "clear");
	
	public int id;
	public String name;
	
	private TargetType(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final TargetType forId(int id) {
    	for(TargetType targetType : values()) {
    		if(targetType.id == id) return targetType;
    	}
    	
    	return TargetType.NORMAL;
    }
    
    /**
     * Matches keywords ignoring case, e.g. "PVP" gives INITIATE_PVP; with no toString override,
     * printing a constant yields its constant name, not the keyword.
     */
    public static final TargetType forName(String name) {
    	for(TargetType targetType : values()) {
    		if(targetType.name.equalsIgnoreCase(name)) return targetType;
    	}
    	
    	return TargetType.NORMAL;
    }
}
