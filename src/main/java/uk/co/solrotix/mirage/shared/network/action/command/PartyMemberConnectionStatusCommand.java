/*
 * Reports that a party member's connection status changed, as a 4-byte member id followed by one
 * status byte. build sets both fields, write and read keep the same order, and reset restores the
 * -1 id and a disconnected status.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.ConnectionStatus;

@ToString
public class PartyMemberConnectionStatusCommand extends Action {
    @Getter
    private int partyMemberId;
    @Getter
    private ConnectionStatus connectionStatus;

    public PartyMemberConnectionStatusCommand() {
        super(ActionId.COMMAND_PARTY_MEMBER_CONNECTION_STATUS);
    }

    public PartyMemberConnectionStatusCommand build(int partyMemberId, ConnectionStatus connectionStatus) {
        this.partyMemberId = partyMemberId;
        this.connectionStatus = connectionStatus;

        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // The member id uses a full int, so any int value round-trips. The status goes as its
        // ordinal in one byte and is read back through ConnectionStatus.forOrdinal.
        stream.writeInt(this.partyMemberId);
        stream.writeByte(this.connectionStatus.ordinal());
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.partyMemberId = stream.readInt();
        this.connectionStatus = ConnectionStatus.forOrdinal[stream.readByte()];
    }

    @Override
    public void reset() {
        // The -1 member id and DISCONNECTED status are the state of an unbuilt or reused instance.
        this.partyMemberId = -1;
        this.connectionStatus = ConnectionStatus.DISCONNECTED;
    }
}
