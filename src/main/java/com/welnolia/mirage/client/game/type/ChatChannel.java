/*
 * Chat channels, each with an id, a display name, three boolean flags (playerList, chatEnabled,
 * canClose), an associated admin rank, a short description, an entry message and a colour. Lookups
 * by id or by display name fall back to MAP, the channel labelled "Local", when nothing matches.
 */
package com.welnolia.mirage.client.game.type;

import com.badlogic.gdx.graphics.Color;

public enum ChatChannel {

    /**
     * Negative ids mark the whisper and moderation channels. WHISPER_CHAT and ALL carry no admin
     * rank and empty texts.
     */
    WHISPER_CHAT(   -3, "Whisper Chat", true, true, true, null, "",
        "", Color.WHITE),
    /**
     * The seventh argument is the description and the eighth the entry message. This matches the
     * constructor's parameter order even though the field assignments inside it run in a different
     * order.
     */
    CM_CHAT(        -2, "CM Chat", true, true, false, AdminType.COMMUNITY_MODERATOR,
        "Internal moderation team chat",
        "Only players with access of CM and above can see and join this channel.", Color.GREEN),
    CM_MONITOR(     -1, "Monitor", true, false, true, AdminType.COMMUNITY_MODERATOR,
        "Every Map's chat (Data!!!)",
        "This chat will receive every single message from every single map in the game and can only be seen by players with access of CM and above. It is highly recommended not to use this on mobile as it will use a lot of data!",
        Color.RED),

    //   GENERAL
    ALL(            0, "All", false, false, true, null, "", "", Color.WHITE),
    MAP(            1, "Local", true, true, false, AdminType.NORMAL,
        "Chat with players in your zone",
        "", Color.YELLOW),
    TRADE(          3, "Trade", true, true, true, AdminType.NORMAL,
        "Buy and sell items",
        "Here you can globally advertise you want to buy / sell Items. Be polite and don't spam :)", Color.SKY),
    HELP(           4, "Help", true, true, true, AdminType.NORMAL,
        "Give or receive help",
        "Here is where you can request for help / provide help if you feel confident enough! Be polite and don't spam :)", Color.VIOLET),
    ENGLISH(        2, "English", true, true, true, AdminType.NORMAL,
        "Chat globally in English",
        "Please communicate only in English! Be polite and don't spam :)",
        Color.WHITE),
    FRENCH(         5, "Francais", true, true, true, AdminType.NORMAL,
        "Chat globalement en Francais",
        "Veuillez communiquer uniquement en Francais! Soyez poli et ne spammez pas :)",
        Color.WHITE),
    GERMAN(         6, "Deutsche", true, true, true, AdminType.NORMAL,
        "Chatte global auf Deutsch",
        "Bitte nur in Deutscher sprache mitteilen! Seien Sie hoflich und nicht spam :)",
        Color.WHITE),
    POLISH(         7, "Polska", true, true, true, AdminType.NORMAL,
        "Czat na calym swiecie w Polsce",
        "Prosze komunikowac sie tylko w jezyku Polskim! Badz uprzejmy i nie spamuj :)",
        Color.WHITE),
    PORTUGUESE(     8, "Portugues", true, true, true, AdminType.NORMAL,
        "Conversar globalmente em Portugues",
        "Por favor, comunique apenas em Portugues! Seja educado e nao spam :)",
        Color.WHITE),
    SPANISH(        9, "Espanol", true, true, true, AdminType.NORMAL,
        "Charla globalmente en Espanol",
        "Comuniquese solamente en Espanol! Sea educado y no envie spam :)",
        Color.WHITE),
    FILIPINO(       10, "Filipino", true, true, true, AdminType.NORMAL,
        "Magchat lantaran sa Filipino",
        "Mangyaring makipag-ugnayan lamang sa Filipino na! Maging magalang at hindi spam :)",
        Color.WHITE),
    ;

    public int id;
    public String name;
    public boolean playerList;
    public boolean chatEnabled;
    public boolean canClose;
    /**
     * Rank associated with the channel: null for WHISPER_CHAT and ALL, COMMUNITY_MODERATOR for the
     * two CM channels, and NORMAL for the rest.
     */
    public AdminType adminType;
    public String entryMessage;
    public String description;
    public Color color;

    private ChatChannel(
        int id,
        String name,
        boolean playerList,
        boolean chatEnabled,
        boolean canClose,
        AdminType adminType,
        String description,
        String entryMessage,
        Color color
    ) {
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
     * Unknown ids, such as 11, resolve to MAP instead of null.
     */
    public static final ChatChannel forId(int chatNotificationTypeId) {
        for (ChatChannel chatNotificationType: values())
            if (chatNotificationType.id == chatNotificationTypeId)
                return chatNotificationType;
        return MAP;
    }

    /**
     * Compares against the display name ignoring case, so "local" and "Deutsche" resolve to MAP
     * and GERMAN. A constant name such as "GERMAN", or a null name, falls back to MAP.
     */
    public static final ChatChannel forName(String chatNotificationTypeName) {
        for (ChatChannel chatNotificationType: values())
            if (chatNotificationType.name.equalsIgnoreCase(chatNotificationTypeName))
                return chatNotificationType;
        return MAP;
    }
}
