/*
 * Lists three ways of moving between maps by numeric id; forId returns null rather than a default
 * for an unknown id, so callers must check the result.
 */
package com.welnolia.mirage.client.game.type;

public enum MapTravelType {

	NORMAL(0),

	WARP(1),

	KILLED(2);
	
	private int id;

	private MapTravelType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
	public final static MapTravelType forId(int id) {
		for (MapTravelType type : values())
			if (type.id == id)
				return type;

		return null;
	}
	
}
