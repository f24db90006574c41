/*
 * Gives each emote a numeric id and an interaction flag, which is true only for NPC_INTERACTION,
 * TRADE_REQUEST, BANK and SIGN.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum Emote {
	NONE(-1, false),
	CHATTING(0, false),
	NPC_INTERACTION(1, true),
	TRADE_REQUEST(2, true),
	GAME_MENU(3, false),
	INVENTORY(4, false),
	DISCONNECTED(5, false),
	RETREAT(6, false),
	BANK(7, true),
	WHITE_SKULL(8, false),
	YELLOW_SKULL(9, false),
	RED_SKULL(10, false),
	SIGN(11, true),
	PARTY_LEADER(12, false),
	PARTY_MEMBER(13, false),
	PARTY_INVITEE(14, false),
	PARTY_INVITER(15, false);
	
	private final int id;
	private final boolean interaction;
	
	public int getId() {
		return id;
	}
	
	public boolean isInteraction() {
		return interaction;
	}
	
	private Emote(final int id, final boolean interaction) {
		this.id = id;
		this.interaction = interaction;
	}
	
	/**
	 * Scans the constants for the id, so ids must stay unique; any id not listed, such as 16,
	 * yields NONE.
	 */
	public static Emote forId(final int id) {
		for(final Emote e : Emote.values())
			if(e.id == id)
				return e;
		return Emote.NONE;
	}
}
