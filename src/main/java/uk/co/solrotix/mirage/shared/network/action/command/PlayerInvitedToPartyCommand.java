/*
 * Delivers a party invitation to a player. The invitation serialises itself on write and is
 * rebuilt from the stream on read. build stores the invitation reference, and reset drops it.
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

@ToString
public class PlayerInvitedToPartyCommand extends Action {
    @Getter
    private PartyInvitation partyInvitation;

    public PlayerInvitedToPartyCommand() {
        super(ActionId.COMMAND_PLAYER_INVITED_TO_PARTY);
    }

    public PlayerInvitedToPartyCommand build(PartyInvitation partyInvitation) {
        // The caller's invitation is kept by reference, not loaded into an owned instance, so
        // changes to it before write show up in what is sent.
        this.partyInvitation = partyInvitation;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // Requires a non-null invitation, so build must come after reset and before write.
        this.partyInvitation.write(stream);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // read always builds a new PartyInvitation from the stream, so earlier holders of the old
        // reference are unaffected.
        this.partyInvitation = new PartyInvitation(stream);
    }

    @Override
    public void reset() {
        this.partyInvitation = null;
    }
}
