/*
 * Defines the chat channels the client knows, each with an id, a display name, three boolean
 * flags, an AdminType, a short description, a longer entry message and a text colour. Incoming ids
 * and names become channels through forId and forName, and both fall back to MAP rather than null
 * when nothing matches, so an unknown channel is treated as the local one. Ids need not follow
 * declaration order: ENGLISH is 2 but is declared after HELP, which is 4.
 */
package com.welnolia.mirage.client.type;

import com.badlogic.gdx.graphics.Color;

public enum ChatChannel {
	/**
	 * WHISPER_CHAT and ALL pass null for the AdminType, so code reading adminType must allow for
	 * null.
	 */
	WHISPER_CHAT(-3, "Whisper Chat", true, true, true, null, "", "", Color.WHITE),
	CM_CHAT(-2, "CM Chat", true, true, false, AdminType.COMMUNITY_MODERATOR, "Internal moderation team chat", "Only players with access of CM and above can see and join this channel.", Color.GREEN),
	CM_MONITOR(-1, "Monitor", true, false, true, AdminType.COMMUNITY_MODERATOR, "Every Map's chat (Data!!!)", "This chat will receive every single message from every single map in the game and can only be seen by players with access of CM and above. It is highly recommended not to use this on mobile as it will use a lot of data!", Color.RED),
	ALL(0, "All", false, false, true, null, "", "", Color.WHITE),
	MAP(1, "Local", true, true, false, AdminType.NORMAL, "Chat with players in your zone", "", Color.YELLOW),
	TRADE(3, "Trade", true, true, true, AdminType.NORMAL, "Buy and sell items", "Here you can globally advertise you want to buy / sell Items. Be polite and don't spam :)", Color.SKY),
	HELP(4, "Help", true, true, true, AdminType.NORMAL, "Give or receive help", "Here is where you can request for help / provide help if you feel confident enough! Be polite and don't spam :)", Color.VIOLET),
	ENGLISH(2, "English", true, true, true, AdminType.NORMAL, "Chat globally in English", "Please communicate only in English! Be polite and don't spam :)", Color.WHITE),
	FRENCH(5, "Francais", true, true, true, AdminType.NORMAL, "Chat globalement en Francais", "Veuillez communiquer uniquement en Francais! Soyez poli et ne spammez pas :)", Color.WHITE),
	GERMAN(6, "Deutsch", true, true, true, AdminType.NORMAL, "Chatte global auf Deutsch", "Bitte nur in Deutscher sprache mitteilen! Seien Sie hoflich und nicht spam :)", Color.WHITE),
	POLISH(7, "Polska", true, true, true, AdminType.NORMAL, "Czat na calym swiecie w Polsce", "Prosze komunikowac sie tylko w jezyku Polskim! Badz uprzejmy i nie spamuj :)", Color.WHITE),
	PORTUGUESE(8, "Portugues", true, true, true, AdminType.NORMAL, "Conversar globalmente em Portugues", "Por favor, comunique apenas em Portugues! Seja educado e nao spam :)", Color.WHITE),
	SPANISH(9, "Espanol", true, true, true, AdminType.NORMAL, "Charla globalmente en Espanol", "Comuniquese solamente en Espanol! Sea educado y no envie spam :)", Color.WHITE),
	FILIPINO(10, "Filipino", true, true, true, AdminType.NORMAL, "Magchat lantaran sa Filipino", "Mangyaring makipag-ugnayan lamang sa Filipino na! Maging magalang at hindi spam :)", Color.WHITE),
	RUSSIAN(11, "Russian", true, true, true, AdminType.NORMAL, "Chat globally in Russian", "Please only speak Russian in this channel. Be polite and don't spam :)", Color.WHITE),
	;

	/**
	 * All fields are public and are set only in the constructor; the negative ids belong to the
	 * whisper and moderation channels.
	 */
	public int id;
	public String name;
	public boolean playerList;
	public boolean chatEnabled;
	public boolean canClose;
	public AdminType adminType;
	public String entryMessage;
	public String description;
	/**
	 * Holds the library's shared Color constants themselves, not the copies that ColourLookup
	 * hands out.
	 */
	public Color color;

	/**
	 * The seventh argument is the description and the eighth the entry message, the reverse of the
	 * field order above; for MAP that gives the description "Chat with players in your zone" and
	 * an empty entry message.
	 */
	private ChatChannel(int id, String name, boolean playerList, boolean chatEnabled, boolean canClose, AdminType adminType, String description, String entryMessage,
		Color color) {
		this.id = id;
		this.name = name;
		this.playerList = playerList;
		this.chatEnabled = chatEnabled;
		this.canClose = canClose;
		this.adminType = adminType;
		this.entryMessage = entryMessage;
		this.description = description;
		this.color = color;
	}

	/**
	 * An unknown id such as 12 yields MAP rather than null.
	 */
	public static final ChatChannel forId(int id) {
		for (ChatChannel channel : values()) {
			if (channel.id == id) {
				return channel;
			}
		}
		return MAP;
	}

	/**
	 * Compares against the display name, ignoring case, not the constant name: "deutsch" finds
	 * GERMAN, but "GERMAN" finds nothing and falls back to MAP; a null name also falls back,
	 * because equalsIgnoreCase returns false for null.
	 */
	public static final ChatChannel forName(String name) {
		for (ChatChannel channel : values()) {
			if (channel.name.equalsIgnoreCase(name)) {
				return channel;
			}
		}
		return MAP;
	}

}
