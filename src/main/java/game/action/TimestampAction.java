package game.action;

import actions.dispatch.Views;
import app.api.impl.ApiCalls;
import app.core.Game;
import app.input.keys.ErrorComponents;
import game.systems2.SystemTypes;
import network.ping.TimestampTypes;

public class TimestampAction extends ApiCalls.ApiMethodImpl<TimestampTypes.PingCallback, TimestampTypes.PingResponse> {

    public TimestampAction(Game game) {
        super(game);
    }

    @Override
    public void execute(TimestampTypes.PingCallback callback, TimestampTypes.PingResponse message, Game game, Views.ServerConnection connection) {
        // The timer system is reset on every ping reply before the delay is recorded.
        game.getGameSession().getSystem(SystemTypes.TimerSystem.class).reset();
        // The delay is now minus the callback's send time in milliseconds: sent at 1000 and
        // received at 1150 gives 150.
        game.getLoginScreen().getTable(ErrorComponents.KeyEventRouter.class).setTimestamp(System.currentTimeMillis() - callback.getSendTime());
    }
}
