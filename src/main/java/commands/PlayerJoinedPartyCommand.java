package commands;

import java.io.IOException;

import app.network.Protocol.Action;
import app.network.Protocol.ActionInputStream;
import app.network.Protocol.ActionOutputStream;
import app.network.Protocol.MessageKind;
import app.party.model.PartyMembers;
import lombok.Getter;
import lombok.ToString;

/**
 * An additional player joined the party
 */
@ToString
public class PlayerJoinedPartyCommand extends Action {
    @Getter private int partyId;
    @Getter private PartyMembers.PartyInvitationDetails partyMember;

    public PlayerJoinedPartyCommand() {
        super(MessageKind.COMMAND_PLAYER_JOINED_PARTY);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        partyId = in.readInt();
        partyMember = new PartyMembers.PartyInvitationDetails(in);
    }

    @Override
    public void perform() {
        partyId = -1;
        partyMember = null;
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeInt(partyId);
        partyMember.writeTo(out);
    }

}
