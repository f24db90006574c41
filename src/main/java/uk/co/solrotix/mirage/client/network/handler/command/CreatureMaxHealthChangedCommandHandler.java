/*
 * Applies a change to a creature's maximum health. It sets maxHealth on the creature's vitals
 * component, then passes the new current health to CreatureUtils.setHealth so the health bar is
 * updated. Unknown creature ids are logged and the command is ignored.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMaxHealthChangedCommand;

public class CreatureMaxHealthChangedCommandHandler extends ClientSideActionHandler<CreatureMaxHealthChangedCommand> {
	private static final Logger log = LoggerFactory.getLogger(CreatureMaxHealthChangedCommandHandler.class);
	
	public CreatureMaxHealthChangedCommandHandler(MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(CreatureMaxHealthChangedCommand action, MirageGame game, Connection connection) {
		Entity creature = game.getIngameEngine().getCreature(action.getCreatureId());
		
		if(creature == null) {
			log.error("Tried to alter vitals for a creature we don't know about");
			return;
		}
		
		//update their health bar
		game.getComponentRetriever().VITALS.get(creature).maxHealth = action.getNewMaxHealth();
		CreatureUtils.setHealth(creature, action.getNewHealth(), game);
	}
}
