/*
 * Asks for the player's stats with an empty body: nothing is read, written or performed, so the
 * message kind alone carries the request, and the reply is decoded by GetPlayerStatsResponse.
 */
package packet.getplayerstats;

import app.network.RespondingAction;
import app.network.ActionOutputStream;
import app.network.ActionInputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.ToString;

@ToString
public class GetPlayerStatsCallback extends RespondingAction<GetPlayerStatsResponse> {

    /**
     * Constructs the packet with known headers.
     * It requires kind and responseHandler class name.
     */
    public GetPlayerStatsCallback() throws Exception {
        // The response class given here is what ties this request to GetPlayerStatsResponse.
        super(MessageKind.CALLBACK_GET_PLAYER_STATS, GetPlayerStatsResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {

    }

    @Override
    public void perform() {

    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {

    }
}
