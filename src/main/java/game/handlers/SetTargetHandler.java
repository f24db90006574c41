/*
 * Removes a static entity when the server reports it gone, by passing the command's entity id to
 * the world entity manager's portal removal.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.RemoveStaticEntityCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class SetTargetHandler extends AbstractApiCall<RemoveStaticEntityCommand> {

    public SetTargetHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(RemoveStaticEntityCommand parameters, ClientGame game,
            ServerConnection connection) {
        game.getGameSession().getWorldEntityManager().removePortal(parameters.getEntityId());
    }

}
