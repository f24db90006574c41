package app.item.type;

/**
 * NONE uses code -1, Emote.NONE and an empty description. There is no fromCode lookup here.
 */
public enum PartyRelation {
    NONE(-1, Emote.NONE, ""),
    HAS_INVITED_US(0, Emote.PARTY_INVITER, "Invited you to their party"),
    IS_LEADER(1, Emote.PARTY_LEADER, "The party leader"),
    IS_MEMBER(2, Emote.PARTY_MEMBER, "A member of this party"),
    HAS_BEEN_INVITED(3, Emote.PARTY_INVITEE, "Invited to this party"),
    ;

    public final int code;
    public final Emote role;
    public final String description;

    PartyRelation(int code, Emote role, String description) {
        this.code = code;
        this.role = role;
        this.description = description;
    }
}
