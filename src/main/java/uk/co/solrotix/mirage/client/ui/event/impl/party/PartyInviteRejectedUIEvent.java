/*
 * Carries one party invitation to the UI. build stores it by reference and returns this object for
 * chaining; reset sets it back to null, which getPartyInvitation then returns until rebuilt.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.party;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;

/**
 * Fired when an invite that we sent is rejected.
 */
public class PartyInviteRejectedUIEvent extends UIEvent {
    private PartyInvitation partyInvitation;

    public PartyInvitation getPartyInvitation() {
        return partyInvitation;
    }

    public PartyInviteRejectedUIEvent build(PartyInvitation partyInvitation) {
        this.partyInvitation = partyInvitation;

        return this;
    }

    public void reset() {
        this.partyInvitation = null;
    }
}
