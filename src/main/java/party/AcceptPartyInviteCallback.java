/*
 * Requests to join the party with the given id, and expects an AcceptPartyInviteResponse in
 * return. The id is written and read back as one int.
 */
package party;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class AcceptPartyInviteCallback extends RespondingAction<AcceptPartyInviteResponse> {

    private int partyId;

    public AcceptPartyInviteCallback() throws Exception {
        super(MessageKind.CALLBACK_ACCEPT_PARTY_INVITE, AcceptPartyInviteResponse.class);
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {
        partyId = input.readInt();
    }

    /**
     * Returns this so the id can be set in the same expression that sends the action.
     */
    public AcceptPartyInviteCallback setPartyId(int partyId) {
        this.partyId = partyId;
        return this;
    }

    // Restores the default state before the action is reused.
    @Override
    public void perform() {
        // -1 is the reset value that marks no party as chosen.
        partyId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(partyId);
    }
}
