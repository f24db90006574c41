/*
 * Announces that a player joined a party. The party id is sent as an int, and the member's details
 * follow, read and written by PartyInvitationDetails itself, so this class does not depend on
 * their layout.
 */
package commands;

import app.party.model.PartyInvitationDetails;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * An additional player joined the party
 */
@ToString
public class PlayerJoinedPartyCommand extends Action {
    @Getter private int partyId;
    @Getter private PartyInvitationDetails partyMember;

    public PlayerJoinedPartyCommand() {
        super(MessageKind.COMMAND_PLAYER_JOINED_PARTY);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        partyId = in.readInt();
        partyMember = new PartyInvitationDetails(in);
    }

    @Override
    public void perform() {
        partyId = -1;
        // Because writeTo calls partyMember.writeTo, partyMember has to be filled again by
        // readFrom before the next write.
        partyMember = null;
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeInt(partyId);
        partyMember.writeTo(out);
    }

}
