/*
 * Holds the party id with the member and invitation sets the client gets on joining a party. build
 * overwrites all three fields and returns this same object for chaining; reset sets the id to -1
 * and both sets to null so it can be filled again.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.party;

import java.util.HashSet;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;

public class JoinedPartyUIEvent extends UIEvent {
    private int partyId;
    private HashSet<PartyMember> partyMembers;
    private HashSet<PartyInvitation> partyInvitations;

    public int getPartyId() {
        return partyId;
    }

    public HashSet<PartyMember> getPartyMembers() {
        return partyMembers;
    }

    public HashSet<PartyInvitation> getPartyInvitations() {
        return partyInvitations;
    }

    public JoinedPartyUIEvent build(int partyId, HashSet<PartyMember> partyMembers, HashSet<PartyInvitation> partyInvitations) {
        this.partyId = partyId;
        // Stores the caller's set itself, not a copy, so later edits to it show through.
        this.partyMembers = partyMembers;
        this.partyInvitations = partyInvitations;

        return this;
    }

    public void reset() {
        this.partyId = -1;
        this.partyMembers = null;
        this.partyInvitations = null;
    }
}
