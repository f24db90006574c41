/*
 * Request for player stats that carries no payload: readFields, write and reset do nothing, so the
 * message body is empty and the reply is decoded as GetPlayerStatsResponse.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class GetPlayerStatsCallback extends RespondingAction<GetPlayerStatsResponse> {
    public GetPlayerStatsCallback() throws Exception {
        super(ActionId.CALLBACK_GET_PLAYER_STATS, GetPlayerStatsResponse.class);
    }

    @Override
    public void readFields(DataInputStream stream) throws IOException {

    }

    @Override
    public void reset() {

    }

    @Override
    public void write(DataOutputStream stream) throws IOException {

    }
}
