/*
 * Names a party member's rank with a display name; VALUES turns a received ordinal back into a
 * rank, so 0 is LEADER and 1 is MEMBER.
 */
package app.item.type;

/**
 * The rank travels as its ordinal, so the order is the wire mapping.
 */
public enum PartyMemberRank {
    LEADER("Leader"),
    MEMBER("Member");

    /**
     * Cached once; values() would allocate a new array each call.
     */
    public static final PartyMemberRank[] VALUES = values();

    public final String name;

    PartyMemberRank(String name) {
        this.name = name;
    }
}
