package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.input.keys.ErrorComponents;
import game.systems2.SystemTypes;
import network.ping.TimestampTypes;

public class TimestampAction extends ApiMethodImpl<TimestampTypes.PingCallback, TimestampTypes.PingResponse> {

    public TimestampAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(TimestampTypes.PingCallback callback, TimestampTypes.PingResponse message, ClientGame game, ServerConnection connection) {
        // The timer system is reset on every ping reply before the delay is recorded.
        game.getGameSession().getSystem(SystemTypes.TimerSystem.class).reset();
        // The delay is now minus the callback's send time in milliseconds: sent at 1000 and
        // received at 1150 gives 150.
        game.getLoginScreen().getTable(ErrorComponents.KeyEventRouter.class).setTimestamp(System.currentTimeMillis() - callback.getSendTime());
    }
}
