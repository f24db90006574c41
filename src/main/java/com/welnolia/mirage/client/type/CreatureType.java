/*
 * Four creature categories with ids 0 to 3; forId returns null for any other id.
 */
package com.welnolia.mirage.client.type;

public enum CreatureType {
	PLAYER(0),
	NPC_MONSTER(1),
	NPC_FRIENDLY(2),
	EVERYONE(3),
	;

	public int id;

	private CreatureType(int id) {
		this.id = id;
	}

	public static CreatureType forId(int id) {
		for (CreatureType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}

}
