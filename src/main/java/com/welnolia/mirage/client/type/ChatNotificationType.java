/*
 * Lists the kinds of message shown in chat, each with an id and label, and maps ids or labels back
 * to a kind, falling back to INFO_NOTIFICATION when nothing matches.
 */
package com.welnolia.mirage.client.type;

public enum ChatNotificationType {
	CHAT_MESSAGE(0, "Chat"),
	INFO_NOTIFICATION(1, "Info"),
	MODERATOR_NOTIFICATION(2, "Moderator"),
	DEVELOPER_NOTIFICATION(3, "Developer"),
	EVENT_NOTIFICATION(4, "Event"),
	WHISPER_MESSAGE(5, "Whisper"),
	WARNING_NOTIFICATION(6, "Warning"),
	GAME_MASTER_NOTIFICATION(7, "GM Notification"),
	;

	public int id;
	public String name;

	private ChatNotificationType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final ChatNotificationType forId(int id) {
		for (ChatNotificationType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return INFO_NOTIFICATION;
	}

	/**
	 * Matches the label, ignoring case, so "gm notification" finds GAME_MASTER_NOTIFICATION while
	 * the constant name itself does not.
	 */
	public static final ChatNotificationType forName(String name) {
		for (ChatNotificationType type : values()) {
			if (type.name.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return INFO_NOTIFICATION;
	}

}
