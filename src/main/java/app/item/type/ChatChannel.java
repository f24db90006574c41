/*
 * Chat channels with their wire code, display name and tab settings: whether the room list shows,
 * whether the tab can be closed, whether players can talk, the lowest rank allowed, a description,
 * a colour and lines to show on opening. fromCode turns a received code into a channel by linear
 * search.
 */
package app.item.type;

import com.badlogic.gdx.graphics.Color;

/**
 * Chat channels. Negative codes mark party, whisper, moderator and client-only channels. A null
 * accessLevel means no player may add the channel as a tab.
 */
public enum ChatChannel {
    SYSTEM(-6, "System", false, false, false, null, "", Color.LIGHT_GRAY),
    LOGS(-5, "Logs", false, false, false, null, "", Color.LIGHT_GRAY),
    /**
     * PARTY and CM_CHAT allow talking but cannot be closed; CM_MONITOR can be closed but only
     * shows lines.
     */
    PARTY(-4, "Party Chat", true, false, true, AdminPrivileges.PLAYER, "", Color.SKY),
    WHISPER_CHAT(-3, "Whisper Chat", true, true, true, null, "", Color.WHITE),
    CM_CHAT(-2, "CM Chat", true, false, true, AdminPrivileges.COMMUNITY_MODERATOR, "Internal moderation team chat", Color.GREEN,
            "Only players with access of CM and above can see and join this channel."),
    CM_MONITOR(-1, "Monitor", true, true, false, AdminPrivileges.COMMUNITY_MODERATOR, "Every Map's chat", Color.RED),
    ALL(0, "All", false, false, false, null, "", Color.WHITE),
    MAP(1, "Local", true, false, true, AdminPrivileges.PLAYER, "Chat with players in your zone", Color.YELLOW),
    /**
     * Codes do not follow declaration order: SAY uses 15 and sits between MAP at 1 and GLOBAL at
     * 2, so lookups go by code.
     */
    SAY(15, "Say", false, false, true, null, "", Color.WHITE),
    GLOBAL(2, "Global", true, true, true, AdminPrivileges.PLAYER, "Chat with every player", Color.WHITE,
            "Be polite and don't spam :)"),
    TRADE(3, "Trade", true, true, true, AdminPrivileges.PLAYER, "Buy and sell items", Color.GREEN,
            "Here you can globally advertise you want to buy / sell Items. Be polite and don't spam :)"),
    HELP(4, "Help", true, true, true, AdminPrivileges.PLAYER, "Give or receive help", Color.VIOLET,
            "Here is where you can request for help / provide help if you feel confident enough! Be polite and don't spam :)"),
    LOOKING_FOR_PARTY(14, "Party Search", true, true, true, AdminPrivileges.PLAYER, "Look for a party", Color.GOLD,
            "Here you can look for other players to party with you. Be polite and don't spam :)");

    public final int code;
    /**
     * This public field holds the display text such as "Party Chat"; the enum's name() still
     * returns PARTY.
     */
    public final String name;
    public final boolean showRoomList;
    public final boolean closable;
    /**
     * False for the client-only channels and the monitor, which only show lines.
     */
    public final boolean canTalk;
    /**
     * Null for SYSTEM, LOGS, WHISPER_CHAT, ALL and SAY.
     */
    public final AdminPrivileges accessLevel;
    public final String description;
    /**
     * Holds the libGDX Color constant itself, not a copy.
     */
    public final Color color;
    /**
     * Lines shown in the channel's tab when it is opened.
     */
    public final String[] aliases;

    ChatChannel(int code, String name, boolean showRoomList, boolean closable, boolean canTalk, AdminPrivileges accessLevel,
                String description, Color color, String... aliases) {
        this.code = code;
        this.name = name;
        this.showRoomList = showRoomList;
        this.closable = closable;
        this.canTalk = canTalk;
        this.accessLevel = accessLevel;
        this.description = description;
        this.color = color;
        this.aliases = aliases;
    }

    /**
     * Unknown codes give MAP.
     */
    public static ChatChannel fromCode(int code) {
        for (ChatChannel channel : values()) {
            // fromCode(0) returns ALL, and fromCode(7), which no channel uses, falls back to MAP.
            if (channel.code == code) {
                return channel;
            }
        }
        return MAP;
    }
}
