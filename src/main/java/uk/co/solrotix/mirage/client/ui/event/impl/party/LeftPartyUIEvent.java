package uk.co.solrotix.mirage.client.ui.event.impl.party;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;

/**
 * Represents an event from the UI that the current user has left the party.
 */
public class LeftPartyUIEvent extends UIEvent {
    /**
     * Nothing to clear, as this event carries no fields.
     */
    public void reset() {

    }
}
