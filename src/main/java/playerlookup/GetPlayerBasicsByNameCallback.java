/*
 * Asks the server for basic data on a player by name; only the name is sent, as a single string
 * written by writeTo and read by readBody.
 */
package playerlookup;

import app.network.RespondingAction;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.network.ActionInputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class GetPlayerBasicsByNameCallback extends RespondingAction<GetPlayerBasicsByNameResponse> {

    public enum PlayerLookupReason {
        WHISPER,
        VIEW_PLAYER_DETAILS
    }

    /**
     * Holds whether the lookup is for a whisper or a detail view; it is transient and writeTo
     * never writes it, so it stays on the instance that set it.
     */
    @Getter
    private transient PlayerLookupReason reason;

    @Getter
    private String playerName;


    public GetPlayerBasicsByNameCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_PLAYER_BASICS_FOR_NAME, GetPlayerBasicsByNameResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        this.playerName = b.readUTF();
    }

    /**
     * Returns this so reason and name can be set in one chained call after construction.
     */
    public GetPlayerBasicsByNameCallback withReasonAndName(PlayerLookupReason reason, String playerName) {
        this.reason = reason;
        this.playerName = playerName;

        return this;
    }

    @Override
    public void perform() {
        playerName = "";
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeUTF(playerName);
    }

}
