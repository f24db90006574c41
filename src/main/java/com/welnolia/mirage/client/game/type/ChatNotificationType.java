/*
 * Maps kinds of chat message to a numeric id and a display name. Lookups work in both directions
 * and fall back to INFO_NOTIFICATION when nothing matches.
 */
package com.welnolia.mirage.client.game.type;

public enum ChatNotificationType {
    CHAT_MESSAGE(0, "Chat"),
    INFO_NOTIFICATION(1, "Info"),
    MODERATOR_NOTIFICATION(2, "Moderator"),
    DEVELOPER_NOTIFICATION(3, "Developer"),
    EVENT_NOTIFICATION(4, "Event"),
    WHISPER_MESSAGE(5, "Whisper"),
    WARNING_NOTIFICATION(6, "Warning"),
    GAME_MASTER_NOTIFICATION(7, "GM Notification");

    public int id;
    public String name;

    private ChatNotificationType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Scans values() in order. An unknown id such as 99 yields INFO_NOTIFICATION rather than null,
     * so callers never get null back.
     */
    public static final ChatNotificationType forId(int id) {
        for (ChatNotificationType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return INFO_NOTIFICATION;
    }

    public static final ChatNotificationType forName(String name) {
        for (ChatNotificationType type : values()) {
            // The match ignores case, so "whisper" finds WHISPER_MESSAGE. A null argument matches
            // nothing and falls through to INFO_NOTIFICATION.
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }

        return INFO_NOTIFICATION;
    }
}
