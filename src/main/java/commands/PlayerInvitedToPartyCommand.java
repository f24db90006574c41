/*
 * Carries a party invitation whose wire format belongs to PartyInvitation itself: readFrom builds
 * one from the stream, and writeTo hands the stream back to it. perform clears the reference to
 * null.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.party.model.PartyInvitation;

@ToString
public class PlayerInvitedToPartyCommand extends Action {
    @Getter
    private PartyInvitation partyInvitation;

    public PlayerInvitedToPartyCommand() {
        super(MessageKind.COMMAND_PLAYER_INVITED_TO_PARTY);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // A new PartyInvitation is made on every read and replaces any earlier one, rather than
        // being filled in place.
        partyInvitation = new PartyInvitation(b);
    }

    // Restores the default field values.
    @Override
    public void perform() {
        partyInvitation = null;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        // Every byte of this message comes from the invitation's own writeTo.
        partyInvitation.writeTo(f);
    }
}
