/*
 * Carries one PartyInvitation under COMMAND_REMOVE_PARTY_INVITE and leaves the byte-level work to
 * the invitation itself: write delegates to it, and read builds a new one straight from the
 * stream.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;

@ToString @Getter
public class RemovePartyInviteCommand extends Action {

    private PartyInvitation partyInvitation;

    public RemovePartyInviteCommand() {
        super(ActionId.COMMAND_REMOVE_PARTY_INVITE);
    }

    public RemovePartyInviteCommand build(final PartyInvitation partyInvitation) {
        this.partyInvitation = partyInvitation;

        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        // build must run first, because after reset the field is null and this call throws
        // NullPointerException.
        partyInvitation.write(dataOutputStream);
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        // Replaces any earlier invitation with a new object rather than refilling the old one.
        partyInvitation = new PartyInvitation(dataInputStream);
    }

    @Override
    public void reset() {
        partyInvitation = null;
    }

}
