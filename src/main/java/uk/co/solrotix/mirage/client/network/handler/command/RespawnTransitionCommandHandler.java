/*
 * Starts the client side of a respawn. Player input is blocked and health is set to a tenth of its
 * maximum. Combat state and the combat button are cleared, and the map switches to the server's
 * respawn location. The main game table then replaces the respawn table, which is reset. A missing
 * player entity makes the command a logged no-op.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.command.RespawnTransitionStartedCommand;

public class RespawnTransitionCommandHandler extends ClientSideActionHandler<RespawnTransitionStartedCommand> {
	private static final Logger log = LoggerFactory.getLogger(RespawnTransitionCommandHandler.class);

	public RespawnTransitionCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final RespawnTransitionStartedCommand action, final MirageGame game, final Connection connection) {
		final IngameEngine ingameEngine = game.getIngameEngine();
		final ComponentRetriever componentRetriever = game.getComponentRetriever();
		final IngameScreen ingameScreen = game.getIngameScreen();

		Entity player = ingameEngine.getPlayerEntity();

		if (player == null) {
			log.error("Tried to start the respawn transition but the player was null for some reason?");
			return;
		}

		// Input is blocked first, so nothing the player presses can act during the map transition
		// below; this handler never turns it back on.
		componentRetriever.THE_PLAYER.get(player).isAcceptingInput = false;
		// Sets health to a tenth of the maximum, so maxHealth 250 gives 25. It goes through
		// setHealth rather than a direct field write.
		CreatureUtils.setHealth(player, componentRetriever.VITALS.get(player).maxHealth / 10, game);

		// Both the button and the stored in-combat flag are cleared, so the UI and the player data
		// agree.
		ingameScreen.getMainGameTable().getCombatButton().setVisible(false);
		game.getPlayerData().setInCombat(false);

		// Target map, tile, facing and travel type all come straight from the command.
		game.getIngameEngine().transitionMaps(action.getNewMapId(), action.getNewPlayerX(), action.getNewPlayerY(), action.getDirection(), action.getMapTravelType());
		ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
		// Reset after the view has switched away, so the respawn table starts clean the next time
		// it is shown.
		ingameScreen.getAndroidRespawnTable().reset();
	}
}
