/*
 * Carries the id of a party and the details of the member who left it, read and written in that
 * order.
 */
package commands;

import lombok.Getter;
import lombok.ToString;
import app.party.model.PartyInvitationDetails;

@ToString
public class PlayerLeftPartyCommand extends app.network.Action {

    @Getter private int partyId;
    @Getter private PartyInvitationDetails partyMember;

    public PlayerLeftPartyCommand(){
        super(app.network.MessageKind.COMMAND_PLAYER_LEFT_PARTY);
    }

    @Override
    public void readFrom(app.network.ActionInputStream b) throws java.io.IOException {
        this.partyId = b.readInt();
        // The member details are built straight from the stream after the party id, reading their
        // own bytes from it.
        this.partyMember = new PartyInvitationDetails(b);
    }

    // Resets the fields to their defaults.
    @Override
    public void perform() {
        this.partyId = -1;
        this.partyMember = null;
    }

    @Override
    public void writeTo(app.network.ActionOutputStream f) throws java.io.IOException {
        f.writeInt(this.partyId);
        // writeTo needs partyMember set; after perform it is null, and this call then throws a
        // NullPointerException.
        this.partyMember.writeTo(f);
    }
} // end class
