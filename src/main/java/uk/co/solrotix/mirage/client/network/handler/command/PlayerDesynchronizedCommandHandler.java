/*
 * Flags the local player's position as out of step with the server when the server reports drift,
 * by clearing the synchronised flag on the player's component.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerDesynchronizedCommand;

public class PlayerDesynchronizedCommandHandler extends ClientSideActionHandler<PlayerDesynchronizedCommand> {

    public PlayerDesynchronizedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerDesynchronizedCommand action, MirageGame game, Connection connection) {
        Entity playerEntity = game.getIngameEngine().getPlayerEntity();

        if (playerEntity == null) {
            // If no player entity exists yet there is no position to flag, so the command is
            // ignored without logging.
            return;
        }

        game.getComponentRetriever().THE_PLAYER.get(playerEntity).isPositionSynchronisedWithServer = false;
    }
}
