/*
 * Carries one party invitation for the UI. build stores it and returns this same object for
 * chaining; reset nulls it, so the getter returns null until the next build.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.party;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;

public class NewPartyInviteReceivedUIEvent extends UIEvent {
    private PartyInvitation partyInvitation;

    public PartyInvitation getPartyInvitation() {
        return partyInvitation;
    }

    public NewPartyInviteReceivedUIEvent build(PartyInvitation partyInvitation) {
        this.partyInvitation = partyInvitation;

        return this;
    }

    public void reset() {
        this.partyInvitation = null;
    }
}
