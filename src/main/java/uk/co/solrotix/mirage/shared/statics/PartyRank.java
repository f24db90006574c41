/*
 * Party ranks, each with a display name; forName turns text back into a rank.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum PartyRank {
    LEADER("Leader"),
    MEMBER("Member");

    public static final PartyRank[] forOrdinal = values();

    public final String name;

    PartyRank(String name) {
        this.name = name;
    }

    /**
     * Matches ignoring case, so "leader" gives LEADER; unmatched or null text falls back to
     * MEMBER.
     */
    public static PartyRank forName(String name) {
        for (PartyRank partyRank : values())
            if (partyRank.name.equalsIgnoreCase(name))
                return partyRank;
        return MEMBER;
    }
}
