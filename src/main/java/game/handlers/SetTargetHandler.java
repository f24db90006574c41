package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.RemoveStaticEntityCommand;
import game.Game;
import actions.dispatch.ServerConnection;

public class SetTargetHandler extends AbstractApiCall<RemoveStaticEntityCommand> {

    public SetTargetHandler(Game game) {
        super(game);
    }

    /**
     * Removes the entity with the command's id from the player entity system; an unknown id is
     * left to that system.
     */
    @Override
    public void handle(RemoveStaticEntityCommand parameters, Game game,
            ServerConnection connection) {
        game.getGameSession().getPlayerEntitySystem().removeEntity(parameters.getEntityId());
    }

}
