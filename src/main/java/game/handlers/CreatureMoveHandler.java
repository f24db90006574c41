package game.handlers;

import app.ClientGame;

import com.badlogic.ashley.core.Entity;

import app.api.impl.AbstractApiCall;
import ecs.GameEngine;
import commands.CreatureMovedCommand;
import allabex.ComponentMapperRegistry;
import BrabeRen.MovementComponent;
import BrabeRen.StateComponent2;
import app.item.type.Direction;
import actions.dispatch.ServerConnection;

import lombok.extern.slf4j.Slf4j;

/**
 * Some other creature has moved around, so we should reflect this on the map
 *
 */
@Slf4j
public class CreatureMoveHandler extends AbstractApiCall<CreatureMovedCommand> {

    public CreatureMoveHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(CreatureMovedCommand move, ClientGame game, ServerConnection connection) {
        //Receive an update on the location of a creature (either the player or something else)
        //This player has moved somewhere - update all moving-related components
        GameEngine world = game.getGameSession();
        //Get the entity
        Entity entity = world.getWorldEntityManager().getCreature(move.getCreatureId());
        // Unknown ids are logged and dropped, so a move for a creature not yet spawned leaves the
        // map unchanged.
        if (entity == null) {
            log.error("Tried to move a creature that we don't know about");
            return;
        }

        ComponentMapperRegistry mappers = game.getMappers();
        //While this entity is moving, it is no longer 'standing'
        if (!mappers.StateComponent2Mapper.has(entity)) {
            entity.add(world.createComponent(StateComponent2.class));
        } else {
            mappers.StateComponent2Mapper.get(entity).state = Direction.NONE;
        }

        MovementComponent movement = mappers.movementMapper.get(entity);
        // This check runs after the state change, so an entity without movement still has its
        // state reset.
        if (movement == null) {
            log.error("Tried to move a creature that is not complete");
            return;
        }
        //Create and add the step
        MovementComponent.Step step = game.getDebugSettings().obtain(MovementComponent.Step.class);
        // The step starts from the reported origin tile and is queued behind any steps already
        // added.
        step.moveTo(move.getFromX(), move.getFromY(), move.getDirection());
        movement.steps.add(step);
    }
}
