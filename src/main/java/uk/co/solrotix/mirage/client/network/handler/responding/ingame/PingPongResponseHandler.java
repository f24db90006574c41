/*
 * Turns the reply to a ping into a latency reading for the main game table, and tells the ping
 * system that the pong arrived.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.PingPongSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.shared.network.action.callback.ping.PingCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.ping.PingResponse;

public class PingPongResponseHandler extends ClientSideRespondingActionHandler<PingCallback, PingResponse> {

    public PingPongResponseHandler(MirageGame aGame) {
        super(aGame);
    }

    @Override
    public void handleResponse(PingCallback aRequest, PingResponse aResponse, MirageGame aGame, Connection aConnection) {
        // The ping system is told about the pong before the latency is computed or shown.
        aGame.getIngameEngine().getSystem(PingPongSystem.class).pong();

        final long sendTime = aRequest.getSendTime();
        final long currentTime = System.currentTimeMillis();

        // The latency is the time between the send time recorded on the request and now, in
        // milliseconds. For example, a request sent at 10,000 and answered at 10,085 gives 85.
        final long latency = currentTime - sendTime;

        aGame.getIngameScreen().getMainGameTable().setLatency(latency);
    }
}
