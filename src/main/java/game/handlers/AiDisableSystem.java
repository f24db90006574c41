package game.handlers;

import app.api.impl.AbstractApiCall;
import app.GameContext;
import commands.PlayerOutOfPveCombatCommand;
import actions.dispatch.ServerConnection;

public class AiDisableSystem extends AbstractApiCall<PlayerOutOfPveCombatCommand> {

    public AiDisableSystem(GameContext game) {
        super(game);
    }

    /**
     * No field of the message is read; its arrival alone calls connect(false) on the connector.
     */
    @Override
    public void handle(PlayerOutOfPveCombatCommand msg, GameContext game, ServerConnection conn) {

        game.getConnector().connect(false);
    }
}
