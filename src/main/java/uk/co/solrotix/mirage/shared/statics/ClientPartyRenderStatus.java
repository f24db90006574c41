/*
 * Party relationship of another player as shown on the client, each tied to an Emote and a
 * descriptive text. Lookups by id or by that text return NONE when nothing matches.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum ClientPartyRenderStatus {

    NONE(-1, Emote.NONE, ""),
    HAS_INVITED_US(0, Emote.PARTY_INVITER, "Invited you to their party"),
    IS_LEADER(1, Emote.PARTY_LEADER, "The party leader"),
    IS_MEMBER(2, Emote.PARTY_MEMBER, "A member of this party"),
    HAS_BEEN_INVITED(3, Emote.PARTY_INVITEE, "Invited to this party");

    public final int id;
    public final Emote emote;
    public final String name;

    ClientPartyRenderStatus(int id, Emote emote, String name)
    {
        this.id = id;
        this.emote = emote;
        this.name = name;
    }

    /**
     * Unknown ids such as 4 give NONE rather than null, just as -1 does.
     */
    public static ClientPartyRenderStatus forId(int id) {
        for(ClientPartyRenderStatus status : ClientPartyRenderStatus.values())
        {
            if(status.id == id)
            {
                return status;
            }
        }

        return NONE;
    }

    /**
     * Matches the descriptive sentence case-insensitively, so "the party leader" gives IS_LEADER.
     */
    public static ClientPartyRenderStatus forName(String name) {
        for(ClientPartyRenderStatus status : ClientPartyRenderStatus.values())
        {
            if(status.name.equalsIgnoreCase(name))
            {
                return status;
            }
        }

        return NONE;
    }

}
