/*
 * Kinds of chat message, each with a display name. forOrdinal indexes the constants by ordinal,
 * and forName maps a name back to a type.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum ChatMessageType {

    CHAT_MESSAGE("Chat"),
    INFO_NOTIFICATION("Info"),
    MODERATOR_NOTIFICATION("Moderator"),
    DEVELOPER_NOTIFICATION("Developer"),
    EVENT_NOTIFICATION("Event"),
    WHISPER_MESSAGE("Whisper"),
    WARNING_NOTIFICATION("Warning"),
    GAME_MASTER_NOTIFICATION("GM Notification");

    public static final ChatMessageType[] forOrdinal = ChatMessageType.values();

    public final String name;

    ChatMessageType(String name)
    {
        this.name = name;
    }

    /**
     * Matches the display name case-insensitively, so "gm notification" gives
     * GAME_MASTER_NOTIFICATION; unknown or null names fall back to INFO_NOTIFICATION.
     */
    public static ChatMessageType forName(String name)
    {
        for(ChatMessageType type : ChatMessageType.values())
        {
            if(type.name.equalsIgnoreCase(name))
            {
                return type;
            }
        }

        return ChatMessageType.INFO_NOTIFICATION;
    }
}
