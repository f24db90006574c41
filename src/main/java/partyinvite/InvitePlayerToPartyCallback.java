/*
 * Carries one player name for a party-invite callback message and expects an
 * InvitePlayerToPartyResponse in reply. The name is read and written as a single UTF string.
 * perform resets the name to an empty string.
 */
package partyinvite;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class InvitePlayerToPartyCallback extends RespondingAction<InvitePlayerToPartyResponse> {
    @Getter
    private String playerName;

    public InvitePlayerToPartyCallback() throws Exception {
        super(MessageKind.CALLBACK_INVITE_PLAYER_TO_PARTY, InvitePlayerToPartyResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        // Reads the same single string that writeTo emits, so both sides stay in step.
        this.playerName = b.readUTF();
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public InvitePlayerToPartyCallback setPlayerName(String playerName) {
        this.playerName = playerName;
        return this;
    }

    @Override
    public void perform() {
        this.playerName = "";
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeUTF(this.playerName);
    }
}
