/*
 * Applies a full vitals update from the server to the local player. Current and maximum health and
 * mana are copied into the vitals component. Health is then refreshed through CreatureUtils, mana
 * through a UI event, and the nourishment display from the component. Unlike the regeneration
 * handler, this command carries maximums but no nourishment, so the nourishment shown is whatever
 * the component already held.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerVitalsChagedCommand;

public class PlayerVitalsChangedCommandHandler extends ClientSideActionHandler<PlayerVitalsChagedCommand> {
	private static final Logger log = LoggerFactory.getLogger(PlayerVitalsChangedCommandHandler.class);

	public PlayerVitalsChangedCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerVitalsChagedCommand action, final MirageGame game, final Connection connection) {
		final IngameScreen ingameScreen = game.getIngameScreen();
		final ComponentRetriever componentRetriever = game.getComponentRetriever();

		final Entity player = game.getIngameEngine().getPlayerEntity();

		if (player == null) {
			log.error("Tried to change the player's vitals but the player was null for some reason?");
			return;
		}

		final VitalsComponent vitals = componentRetriever.VITALS.get(player);
		vitals.currentHealth = action.getCurrentHealth();
		vitals.maxHealth = action.getMaxHealth();
		vitals.currentMana = action.getCurrentMana();
		vitals.maxMana = action.getMaxMana();

		// Called after maxHealth is written, so any reading of the vitals inside setHealth sees
		// the new maximum.
		CreatureUtils.setHealth(player, action.getCurrentHealth(), game);
		game.getUiEventService().getInstance(PlayerManaChangedUIEvent.class).build(vitals).fire();
		// Redraws nourishment from the component even though this command doesn't change it.
		ingameScreen.setPlayerNourishment(vitals);
	}
}
