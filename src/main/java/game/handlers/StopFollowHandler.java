package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PlayerOutOfPvpCombatCommand;
import game.Game;
import actions.dispatch.ServerConnection;

public class StopFollowHandler extends AbstractApiCall<PlayerOutOfPvpCombatCommand> {

    public StopFollowHandler(Game game) {
        super(game);
    }

    /**
     * Always sets the in-PvP-combat flag to false; nothing is read from the command.
     */
    @Override
    public void handle(PlayerOutOfPvpCombatCommand parameters, Game game,
            ServerConnection connection) {
        game.getConnector().setInPvpCombat(false);
    }

}
