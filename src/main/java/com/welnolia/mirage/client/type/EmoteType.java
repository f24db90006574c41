/*
 * Emote kinds with ids from -1 to 10, the id kept private behind getId; forId returns NONE, id -1,
 * for any unmatched id.
 */
package com.welnolia.mirage.client.type;

public enum EmoteType {
	NONE(-1),
	CHATTING(0),
	NPC_INTERACTION(1),
	TRADE_REQUEST(2),
	GAME_MENU(3),
	INVENTORY(4),
	DISCONNECTED(5),
	RETREAT(6),
	BANK(7),
	WHITE_SKULL(8),
	YELLOW_SKULL(9),
	RED_SKULL(10),
	;

	private int id;

	private EmoteType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static EmoteType forId(int id) {
		for (EmoteType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return NONE;
	}
}
