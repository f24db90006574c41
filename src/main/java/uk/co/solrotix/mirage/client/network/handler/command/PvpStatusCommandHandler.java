/*
 * Keeps a creature's PvP flag component in line with the skull status the server sends. NONE
 * removes the component. Any other status updates the existing component, or creates and attaches
 * one. Commands for creature ids the client doesn't know are logged and dropped.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.PvpFlagComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PvpStatusCommand;
import uk.co.solrotix.mirage.shared.statics.PvpSkullStatus;

public class PvpStatusCommandHandler extends ClientSideActionHandler<PvpStatusCommand> {
	private static final Logger log = LoggerFactory.getLogger(PvpStatusCommandHandler.class);

	public PvpStatusCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PvpStatusCommand action, final MirageGame game, final Connection connection) {
		final IngameEngine ingameEngine = game.getIngameEngine();
		final ComponentRetriever componentRetriever = game.getComponentRetriever();

		final Entity creature = ingameEngine.getCreature(action.getCreatureId());

		if (creature == null) {
			log.error("Tried to change the pvp status of a creature we didn't know about");
			return;
		}

		// Ashley's remove does nothing harmful when the component is absent, so NONE needs no has
		// check first.
		if (action.getPvpSkullStatus() == PvpSkullStatus.NONE) {
			creature.remove(PvpFlagComponent.class);
		}
		else {
			// An existing component is reloaded in place rather than replaced with a fresh one.
			if (componentRetriever.PVP_FLAG.has(creature)) {
				componentRetriever.PVP_FLAG.get(creature).load(action.getPvpSkullStatus());
			}
			else {
				// Created through the engine, then loaded and attached in one chain, since load
				// returns the component it filled.
				creature.add(ingameEngine.createComponent(PvpFlagComponent.class).load(action.getPvpSkullStatus()));
			}
		}
	}
}
