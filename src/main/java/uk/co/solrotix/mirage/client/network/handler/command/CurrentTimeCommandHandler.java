/*
 * Stores the realm time sent by the server in the in-game engine, passing true as the second
 * argument to setCurrentRealmTime; nothing else on the client is changed.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.CurrentTimeCommand;

public class CurrentTimeCommandHandler extends ClientSideActionHandler<CurrentTimeCommand> {

    public CurrentTimeCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(CurrentTimeCommand action, MirageGame mirageGame, Connection connection) {
        // store the time
        IngameEngine ingameEngine = mirageGame.getIngameEngine();
        ingameEngine.setCurrentRealmTime(action.getTime(), true);
    }
}
