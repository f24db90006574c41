package uk.co.solrotix.mirage.client.ui.event.impl.party;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;

/**
 * Fired when we recieve confirmation from the server that one of our invites was sent.
 */
public class MyPartyInviteReceivedUIEvent extends UIEvent {
    private PartyInvitation partyInvitation;

    public PartyInvitation getPartyInvitation() {
        return partyInvitation;
    }

    /**
     * Overwrites the single field and returns this, so the event can be filled and handed on in
     * one expression.
     */
    public MyPartyInviteReceivedUIEvent build(PartyInvitation partyInvitation) {
        this.partyInvitation = partyInvitation;

        return this;
    }

    public void reset() {
        this.partyInvitation = null;
    }
}
