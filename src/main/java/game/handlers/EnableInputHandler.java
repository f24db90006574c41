package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.Messages;
import core.Game;
import actions.dispatch.ServerConnection;

public class EnableInputHandler extends AbstractApiCall<Messages.PlayerInPvpCombatCommand> {
    public EnableInputHandler(Game game) {
        super(game);
    }

    /**
     * Any PvP-combat command turns input back on. None of the command's fields are read.
     */
    @Override
    public void handle(Messages.PlayerInPvpCombatCommand command, Game game, ServerConnection connection) {
        game.getConnector().setInputEnabled(true);
    }
}
