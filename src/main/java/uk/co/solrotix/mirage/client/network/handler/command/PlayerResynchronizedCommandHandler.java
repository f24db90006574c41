/*
 * Marks the local player's position as synchronised with the server when the server confirms a
 * resync, by setting a flag on the player component. If no player entity exists, the command is
 * logged and ignored.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerResynchronizedCommand;

public class PlayerResynchronizedCommandHandler extends ClientSideActionHandler<PlayerResynchronizedCommand> {
	private static final Logger log = LoggerFactory.getLogger(PlayerResynchronizedCommandHandler.class);

	public PlayerResynchronizedCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerResynchronizedCommand action, final MirageGame game, final Connection connection) {
		final Entity player = game.getIngameEngine().getPlayerEntity();

		if (player == null) {
			log.error("Tried to flag the player as resynchronised with the server but the player was null for some reason?");
			return;
		}

		// This handler only ever sets the flag to true and never clears it.
		game.getComponentRetriever().THE_PLAYER.get(player).isPositionSynchronisedWithServer = true;
	}
}
