/*
 * Enumerates three map environments, each with a numeric id and a lowercase name; forId and
 * forName scan the constants in order and fall back to OUTDOORS when nothing matches.
 */
package com.welnolia.mirage.client.game.type;

public enum MapEnvironmentType {
	
	OUTDOORS(0, "world"),
	HOUSE(1, "house"),
	DUNGEON(2, "dungeon");
	
	public int id;
	public String name;
	
	private MapEnvironmentType(int id, String name){
		this.id = id;
		this.name = name;
	}
	
	public final static MapEnvironmentType forId(int id){
		for(MapEnvironmentType mapType : values())
			if(mapType.id == id)
				return mapType;
		
		return OUTDOORS;
	}
	
	public final static MapEnvironmentType forName(String name){
		for(MapEnvironmentType mapType : values())
			if(mapType.name.equalsIgnoreCase(name))
				return mapType;
		
		return OUTDOORS;
	}
}
