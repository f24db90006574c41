/*
 * Enumerates three punishment kinds with ids 0 to 2 and display labels; toString returns the
 * label, and both lookups fall back to WARNING on unknown input.
 */
package com.welnolia.mirage.client.game.type;

public enum PunishmentType {
	
	WARNING(0, "Warning"),
	MUTE(1, "Mute"),
	BAN(2, "Ban");
	
	public int id;
	public String name;
	
	private PunishmentType(int id, String name){
		this.id = id;
		this.name = name;
	}
	
	public final static PunishmentType forId(int id){
		for(PunishmentType violationType : values())
			if(violationType.id == id)
				return violationType;
		
		return WARNING;
	}
	
	/**
	 * Matching ignores case against the label, so "ban" and "BAN" both give BAN; a null name
	 * matches nothing and also yields WARNING.
	 */
	public final static PunishmentType forName(String name){
		for(PunishmentType violationType : values())
			if(violationType.name.equalsIgnoreCase(name))
				return violationType;
		
		return WARNING;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
