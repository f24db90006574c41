/*
 * Queues a reported move for a creature already known to the client. It makes sure the creature
 * carries a moving marker. It then takes a CreatureMove from the game's stuff pool, fills it with
 * the start tile and direction from the command, and appends it to the creature's grid movement
 * queue. Unknown creatures are logged and ignored, and so are creatures without a grid movement
 * component.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.MovingMarkerComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMovedCommand;
import uk.co.solrotix.mirage.shared.statics.Direction;

public class CreatureMovedCommandHandler extends ClientSideActionHandler<CreatureMovedCommand> {
	private static final Logger log = LoggerFactory.getLogger(CreatureMovedCommandHandler.class);

	public CreatureMovedCommandHandler(MirageGame game) {
		super(game);
	}	

	@Override
	public void handleAction(CreatureMovedCommand action, MirageGame game, Connection connection) {
		IngameEngine engine = game.getIngameEngine();
		
		Entity creature = engine.getCreature(action.getCreatureId());
		if(creature == null) {
			log.error("Tried to move a creature that we don't know about");
			return;
		}
		
		ComponentRetriever c = game.getComponentRetriever();
		
		//switch on the moving marker
		if(!c.MOVING_MARKER.has(creature)) {
			creature.add(engine.createComponent(MovingMarkerComponent.class));
		} else {
			c.MOVING_MARKER.get(creature).direction = Direction.NONE;
		}
		
		GridMovementComponent gmc = c.GRID_MOVEMENT.get(creature);
		// The marker step above has already run, so a creature that fails this check still keeps
		// its moving marker.
		if(gmc == null) {
			log.error("Tried to move a creature that is not complete");
			return;
		}
		
		// The move object comes from the shared stuff pool rather than being allocated, and build
		// sets its start tile and direction before it is queued.
		GridMovementComponent.CreatureMove cm = game.getStuffPool().getInstance(GridMovementComponent.CreatureMove.class);
		cm.build(action.getFromX(), action.getFromY(), action.getDirection());
		
		// The move is appended behind any moves still waiting in the queue.
		gmc.movementQueue.add(cm);
	}
}
