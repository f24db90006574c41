/*
 * Applies a regeneration update from the server to the local player. Health, mana and nourishment
 * are copied into the vitals component. The health colour, the mana UI and the nourishment display
 * are then refreshed from that component. An update that arrives with no player entity is logged
 * and skipped.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerRegenerationCommand;

public class PlayerRegenerationCommandHandler extends ClientSideActionHandler<PlayerRegenerationCommand> {
	private static final Logger log = LoggerFactory.getLogger(PlayerRegenerationCommandHandler.class);

	public PlayerRegenerationCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerRegenerationCommand action, final MirageGame game, final Connection connection) {
		final Entity player = game.getIngameEngine().getPlayerEntity();

		if (player == null) {
			log.error("Tried to regen but the player was null for some reason?");
			return;
		}

		final IngameScreen ingameScreen = game.getIngameScreen();

		final VitalsComponent vitals = game.getComponentRetriever().VITALS.get(player);
		vitals.currentHealth = action.getCurrentHealth();
		vitals.currentMana = action.getCurrentMana();
		vitals.nourishment = action.getCurrentNourishment();
		// Takes the entity rather than a value, so currentHealth must already be written before
		// this call.
		CreatureUtils.calculateHealthColor(player, game);
		// Mana changes reach the UI through this event, built from the already updated vitals.
		game.getUiEventService().getInstance(PlayerManaChangedUIEvent.class).build(vitals).fire();

		// Nourishment has no UI event here, so the screen is handed the whole vitals component
		// directly.
		ingameScreen.setPlayerNourishment(vitals);

		action.getCurrentNourishment();
	}
}
