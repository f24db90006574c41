/*
 * Starts a map change when a MapTransitionStartedCommand arrives, passing the new map id, player x
 * and y, and direction unchanged to the map manager's fadeOutAndMove.
 */
package game.handlers;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import commands.MapTransitionStartedCommand;
import actions.dispatch.ServerConnection;

public class ServerSyncSystem extends AbstractApiCall<MapTransitionStartedCommand> {

    public ServerSyncSystem(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(MapTransitionStartedCommand message, ClientGame context, ServerConnection connection) {
        context.getGameSession().getMapManager().fadeOutAndMove(message.getNewMapId(), message.getNewPlayerX(), message.getNewPlayerY(), message.getDirection());
    }
}
