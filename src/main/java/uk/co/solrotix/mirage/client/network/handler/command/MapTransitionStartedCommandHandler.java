/*
 * Starts a map change on the client when the server reports one. The new map id, the player's new
 * x and y, the direction and the travel type are all passed unchanged to the in-game engine's
 * transition routine.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.MapTransitionStartedCommand;

public class MapTransitionStartedCommandHandler extends ClientSideActionHandler<MapTransitionStartedCommand> {

    public MapTransitionStartedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(MapTransitionStartedCommand action, MirageGame game, Connection connection) {
        game.getIngameEngine().transitionMaps(action.getNewMapId(), action.getNewPlayerX(), action.getNewPlayerY(), action.getDirection(), action.getMapTravelType());
    }
}
