/*
 * Request to look up a player by name, paired with GetPlayerBasicsByNameResponse. build stores the
 * name and a local Reason; only the name goes on the wire, via writeUTF, and readFields reads it
 * back the same way, so a received callback has no reason set.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getplayerbasics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class GetPlayerBasicsByNameCallback extends RespondingAction<GetPlayerBasicsByNameResponse> {

    @Getter
    private transient Reason reason; // not sent over the network

    @Getter
    private String playerName;

    public GetPlayerBasicsByNameCallback() throws Exception {
        super(ActionId.CALLBACK_GET_PLAYER_BASICS_FOR_NAME, GetPlayerBasicsByNameResponse.class);
    }

    public GetPlayerBasicsByNameCallback build(Reason reason, String playerName) {
        this.reason = reason;
        this.playerName = playerName;
        return this;
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {
        this.playerName = in.readUTF();
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeUTF(this.playerName);
    }

    @Override
    public void reset() {
        this.playerName = "";
    }

    public enum Reason {
        WHISPER,
        VIEW_PLAYER_DETAILS,
        ;
    }

}
