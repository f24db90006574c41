/*
 * Applies a server-sent facing direction to a known creature. The creature is looked up by id in
 * the world entity manager, and an unknown id is logged and ignored. A creature with a direction
 * component gets the new value written straight into it; otherwise the direction is passed with
 * its movement and sprite components to MovementSystem.updateAnimation.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import app.api.impl.AbstractApiCall;
import app.movement.MovementSystem;
import commands.CreatureDirectionChangedCommand;
import allabex.ComponentMapperRegistry;
import app.ClientGame;
import actions.dispatch.ServerConnection;

@Slf4j
public class DirectionChangeHandler extends AbstractApiCall<CreatureDirectionChangedCommand> {

    public DirectionChangeHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(CreatureDirectionChangedCommand command, ClientGame game, ServerConnection connection) {
        Entity entity = game.getGameSession().getWorldEntityManager().getCreature(command.getCreatureId());
        if (entity == null) {
            log.error("Tried to set the direction of a creature we didn't know about");
            return;
        }
        ComponentMapperRegistry mappers = game.getMappers();
        // The direction component takes priority, so updateAnimation runs only for creatures
        // lacking one.
        if (mappers.directionMapper.has(entity)) {
            mappers.directionMapper.get(entity).direction = command.getDirection();
        } else {
            // No direction component: the movement system applies the new direction
            MovementSystem.updateAnimation(
                    mappers.movementMapper.get(entity),
                    mappers.spriteFramesMapper.get(entity),
                    mappers.directionalSpriteMapper.get(entity),
                    command.getDirection());
        }
    }
}
