/*
 * Holds two choices for whose names are drawn, with ids 0 and 1 and display labels that toString
 * returns, so each constant prints as its label.
 */
package com.welnolia.mirage.client.game.type;

public enum NameRenderPreferenceType {
	
	EVERYONE(0, "Everyone"),
	TARGET_ONLY(1, "Current Target");
	
	public int id;
	public String name;
	
	private NameRenderPreferenceType(int id, String name){
		this.id = id;
		this.name = name;
	}
	
	public final static NameRenderPreferenceType forId(int id){
		for(NameRenderPreferenceType adminType : values())
			if(adminType.id == id)
				return adminType;
		
		// Unknown ids fall back to TARGET_ONLY, not to the first constant EVERYONE.
		return TARGET_ONLY;
	}
	
	public final static NameRenderPreferenceType forName(String name){
		for(NameRenderPreferenceType adminType : values())
			if(adminType.name.equalsIgnoreCase(name))
				return adminType;
		
		// Matching uses the display label and ignores case, so "current target" gives TARGET_ONLY.
		return TARGET_ONLY;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
}
