/*
 * Reports a party member's connection status to the UI as an id and a ConnectionStatus value.
 * build sets both and returns this object for chaining. reset sets the id to -1 and the status to
 * DISCONNECTED, so after a reset getConnectionStatus returns DISCONNECTED rather than null.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.party;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.statics.ConnectionStatus;

public class PartyMemberConnectionStatusUIEvent extends UIEvent {
    private int partyMemberId;
    private ConnectionStatus connectionStatus;

    public int getPartyMemberId() {
        return partyMemberId;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public PartyMemberConnectionStatusUIEvent build(int partyMemberId, ConnectionStatus connectionStatus) {
        this.partyMemberId = partyMemberId;
        this.connectionStatus = connectionStatus;

        return this;
    }

    public void reset() {
        this.partyMemberId = -1;
        this.connectionStatus = ConnectionStatus.DISCONNECTED;
    }
}
