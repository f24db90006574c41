/*
 * Turns a creature to the direction the server reports. Creature ids the engine does not hold are
 * logged as errors and ignored.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.system.engine.GridMovementSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureDirectionChangedCommand;

public class CreatureDirectionChangedCommandHandler extends ClientSideActionHandler<CreatureDirectionChangedCommand> {

	private static final Logger log = LoggerFactory.getLogger(CreatureDirectionChangedCommandHandler.class);
	
	public CreatureDirectionChangedCommandHandler(MirageGame game) {
		super(game);
	}
	
	@Override
	public void handleAction(CreatureDirectionChangedCommand command, MirageGame game, Connection connection) {
		Entity creature = game.getIngameEngine().getCreature(command.getCreatureId());
        if (creature == null) {
        	log.error("Tried to set the direction of a creature we didn't know about");
            return;
        }

        ComponentRetriever cr = game.getComponentRetriever();

        // While a moving marker is present, only the marker's direction field is rewritten and the
        // sprite components are left alone. Otherwise the new direction goes straight to
        // GridMovementSystem.handleAnimation, together with the creature's grid movement, sprite
        // and movement-animation components.
        if (cr.MOVING_MARKER.has(creature)) {
            cr.MOVING_MARKER.get(creature).direction = command.getDirection();
        } else {
            GridMovementSystem.handleAnimation(cr.GRID_MOVEMENT.get(creature), cr.SPRITE.get(creature),
                    cr.SPRITE_MOVEMENT_ANIMATION.get(creature), command.getDirection());
        }
	}
}
