/*
 * Pairs an invitation with a party member for the UI. build stores both references as given, with
 * no null checks, and returns this object for chaining; reset nulls both, so each getter returns
 * null until the next build.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.party;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;

/**
 * Represents an event from the UI that a separate party member has joined our party.
 */
public class PlayerJoinedPartyUIEvent extends UIEvent {
    private PartyInvitation partyInvitation;
    private PartyMember partyMember;

    public PartyInvitation getPartyInvitation() {
        return partyInvitation;
    }

    public PartyMember getPartyMember() {
        return partyMember;
    }

    public PlayerJoinedPartyUIEvent build(PartyInvitation partyInvitation, PartyMember partyMember) {
        this.partyInvitation = partyInvitation;
        this.partyMember = partyMember;
        
        return this;
    }

    public void reset() {
        this.partyInvitation = null;
        this.partyMember = null;
    }
}
