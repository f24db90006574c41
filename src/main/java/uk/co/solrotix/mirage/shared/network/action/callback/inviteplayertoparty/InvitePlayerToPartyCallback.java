/*
 * Wraps a single player name as a request that expects an InvitePlayerToPartyResponse, tagged with
 * the invite-to-party callback action id. The sender fills it through build. write puts the name
 * on the stream as modified UTF-8, and readFields reads it back the same way on the receiving
 * side. reset sets the name to an empty string.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class InvitePlayerToPartyCallback extends RespondingAction<InvitePlayerToPartyResponse>
{
    @Getter
    private String playerName;

    public InvitePlayerToPartyCallback() throws Exception
    {
        super(ActionId.CALLBACK_INVITE_PLAYER_TO_PARTY, InvitePlayerToPartyResponse.class);
    }

    public InvitePlayerToPartyCallback build(String playerName)
    {
        this.playerName = playerName;

        return this;
    }

    @Override
    public void readFields(DataInputStream dStream) throws IOException
    {
        this.playerName = dStream.readUTF();
    }

    @Override
    public void write(DataOutputStream dStream) throws IOException
    {
        dStream.writeUTF(playerName);
    }

    @Override
    public void reset()
    {
        playerName = "";
    }
}
