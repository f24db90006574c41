/*
 * Level gain kinds keyed by id; forId returns NONE, whose id is -1, when no constant matches, as
 * with forId(7).
 */
package com.welnolia.mirage.client.type;

public enum LevelGainType {
	
	NONE(-1), LEVEL(0), MELEE(1), DISTANCE(2), DEFENCE(3), MAGIC(4);

	public int id;

	private LevelGainType(int id) {
		this.id = id;
	}

	public static final LevelGainType forId(int id) {
		for (LevelGainType type : values())
			if (type.id == id)
				return type;
		return NONE;
	}
}
