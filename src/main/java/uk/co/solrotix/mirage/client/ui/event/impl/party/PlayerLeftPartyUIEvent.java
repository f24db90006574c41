package uk.co.solrotix.mirage.client.ui.event.impl.party;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;

/**
 * Represents an event from the UI that a separate party member has left our party.
 */
public class PlayerLeftPartyUIEvent extends UIEvent {
    private PartyMember partyMember;

    public PartyMember getPartyMember() {
        return partyMember;
    }

    /**
     * Stores the member by reference; after reset the getter returns null until the next build.
     */
    public PlayerLeftPartyUIEvent build(PartyMember partyMember) {
        this.partyMember = partyMember;

        return this;
    }

    public void reset() {
        this.partyMember = null;
    }
}
