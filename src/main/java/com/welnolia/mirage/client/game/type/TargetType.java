/*
 * Identifies target actions by numeric id and lowercase name; forId and forName scan the constants
 * and return NORMAL for unknown input.
 */
package com.welnolia.mirage.client.game.type;

public enum TargetType {

	NORMAL(0, "normal"),
	
	/**
	 * forName("pvp") returns INITIATE_PVP, because matching uses the name field and not the
	 * constant name.
	 */
	INITIATE_PVP(1, "pvp"),
	
	CLEAR(2, "clear");
	
	public int id;
	public String name;
	
	private TargetType(int id, String name){
		this.id = id;
		this.name = name;
	}
	
	public final static TargetType forId(int id){
		for(TargetType targetType : values())
			if(targetType.id == id)
				return targetType;
		
		return NORMAL;
	}
	
	public final static TargetType forName(String name){
		for(TargetType targetType : values())
			if(targetType.name.equalsIgnoreCase(name))
				return targetType;
		
		return NORMAL;
	}
	
}
