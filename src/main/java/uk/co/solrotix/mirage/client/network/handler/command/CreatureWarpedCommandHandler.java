/*
 * Applies a server warp to a known creature by queuing a grid move instead of moving it at once.
 * The creature's moving marker is created or reset first. Then a pooled move, built from the
 * action's from and to tiles, direction and travel type, is appended to the creature's grid
 * movement queue, so it runs after any moves already queued.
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
import uk.co.solrotix.mirage.shared.network.action.command.CreatureWarpedCommand;
import uk.co.solrotix.mirage.shared.statics.Direction;

public class CreatureWarpedCommandHandler extends ClientSideActionHandler<CreatureWarpedCommand> {
    private static final Logger log = LoggerFactory.getLogger(CreatureWarpedCommandHandler.class);

    public CreatureWarpedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(CreatureWarpedCommand action, MirageGame mirageGame, Connection connection) {
        // do we know about this creature?
        IngameEngine ingameEngine = mirageGame.getIngameEngine();
        Entity target = ingameEngine.getCreature(action.getCreatureId());
        if (target == null) {
            log.error("Tried to move a creature that we don't know about");
            return;
        }

        // update the component for the local marker
        ComponentRetriever cr = mirageGame.getComponentRetriever();
        // A creature without a moving marker gets a fresh pooled one. A creature that already has
        // one keeps it, with its direction cleared to NONE.
        if (!cr.MOVING_MARKER.has(target)) {
            target.add(ingameEngine.createComponent(MovingMarkerComponent.class));
        }
        else {
            cr.MOVING_MARKER.get(target).direction = Direction.NONE;
        }

        // move them
        GridMovementComponent.CreatureMove move = mirageGame.getStuffPool().getInstance(GridMovementComponent.CreatureMove.class);
        move.build(action.getFromX(), action.getFromY(), action.getDirection(), action.getToX(), action.getToY(), action.getMapTravelType());

        // The target is expected to already carry a grid movement component; the move is only
        // queued on it here.
        GridMovementComponent gridMovementComponent = cr.GRID_MOVEMENT.get(target);
        gridMovementComponent.movementQueue.add(move);
    }
}
