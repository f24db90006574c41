/*
 * Classifies maps by numeric id and lowercase name; both lookups scan values() and return NORMAL
 * on no match, so an unknown id such as 7 quietly becomes NORMAL.
 */
package com.welnolia.mirage.client.game.type;

public enum MapType {
	
	NORMAL(0, "normal"),
	TOWN(1, "town"),
	PVP(2, "pvp");
	
	public int id;
	public String name;
	
	private MapType(int id, String name){
		this.id = id;
		this.name = name;
	}
	
	public final static MapType forId(int id){
		for(MapType mapType : values())
			if(mapType.id == id)
				return mapType;
		
		return NORMAL;
	}
	
	public final static MapType forName(String name){
		for(MapType mapType : values())
			if(mapType.name.equalsIgnoreCase(name))
				return mapType;
		
		return NORMAL;
	}
}
