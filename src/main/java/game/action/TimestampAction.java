/*
 * Handles a ping reply by resetting a session system and recording the round-trip time.
 */
package game.action;

import network.ping.PingCallback;
import network.ping.PingResponse;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.input.keys.KeyEventRouter;
import game.systems2.SystemTypes;

public class TimestampAction extends ApiMethodImpl<PingCallback, PingResponse> {

    public TimestampAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(PingCallback callback, PingResponse message, ClientGame game, ServerConnection connection) {
        game.getGameSession().getSystem(SystemTypes.class).reset();
        // The value is the current time minus the send time stored in the callback, in
        // milliseconds: sent at 1000 and received at 1080 gives 80.
        game.getGameScreen().getTable(KeyEventRouter.class).setTimestamp(System.currentTimeMillis() - callback.getSendTime());
    }
}
