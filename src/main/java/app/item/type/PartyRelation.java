/*
 * Another player's relation to a party, each with a numeric code, the IconType used for it and a
 * description; NONE has code -1, IconType.NONE and an empty description.
 */
package app.item.type;

public enum PartyRelation {
    NONE(-1, IconType.NONE, ""),
    HAS_INVITED_US(0, IconType.PARTY_INVITER, "Invited you to their party"),
    IS_LEADER(1, IconType.PARTY_LEADER, "The party leader"),
    IS_MEMBER(2, IconType.PARTY_MEMBER, "A member of this party"),
    HAS_BEEN_INVITED(3, IconType.PARTY_INVITEE, "Invited to this party"),
    ;

    public final int code;
    public final IconType role;
    public final String description;

    PartyRelation(int code, IconType role, String description) {
        this.code = code;
        this.role = role;
        this.description = description;
    }
}
