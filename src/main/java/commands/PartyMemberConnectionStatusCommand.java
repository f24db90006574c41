/*
 * Reports that one party member's connection state changed. The member id is encoded as an int and
 * the state as a one-byte enum ordinal, and perform resets them to -1 and DISCONNECTED.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import app.item.type.ConnectionState;
import lombok.Getter;
import lombok.ToString;

/**
 * A notification that a party member's connection status has changed
 */
@ToString
public class PartyMemberConnectionStatusCommand extends Action {
    @Getter private int partyMemberId;
    @Getter private ConnectionState connectionStatus;

    public PartyMemberConnectionStatusCommand() {
        super(MessageKind.COMMAND_PARTY_MEMBER_CONNECTION_STATUS);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        partyMemberId = in.readInt();
        // Decoding by ordinal ties the wire byte to the declaration order of ConnectionState, and
        // an index past its last constant throws ArrayIndexOutOfBoundsException.
        connectionStatus = ConnectionState.values()[in.readByte()];
    }

    @Override
    public void perform() {
        partyMemberId = -1;
        connectionStatus = ConnectionState.DISCONNECTED;
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeInt(partyMemberId);
        out.writeByte(connectionStatus.ordinal());
    }

}
