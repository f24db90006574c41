package commands;

import java.io.IOException;

import app.item.type.ChatTypes;
import app.network.Protocol.Action;
import app.network.Protocol.ActionInputStream;
import app.network.Protocol.ActionOutputStream;
import app.network.Protocol.MessageKind;
import lombok.Getter;
import lombok.ToString;

/**
 * A notification that a party member's connection status has changed
 */
@ToString
public class PartyMemberConnectionStatusCommand extends Action {
    @Getter private int partyMemberId;
    @Getter private ChatTypes.ConnectionState connectionStatus;

    public PartyMemberConnectionStatusCommand() {
        super(MessageKind.COMMAND_PARTY_MEMBER_CONNECTION_STATUS);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        partyMemberId = in.readInt();
        connectionStatus = ChatTypes.ConnectionState.values()[in.readByte()];
    }

    @Override
    public void perform() {
        partyMemberId = -1;
        connectionStatus = ChatTypes.ConnectionState.DISCONNECTED;
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeInt(partyMemberId);
        out.writeByte(connectionStatus.ordinal());
    }

}
