/*
 * Handles a target-lost command by clearing the local player's target, but only when that target's
 * spawn count matches the command's creature id, so a lost message about another creature leaves
 * the current target in place.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import app.api.impl.AbstractApiCall;
import commands.TargetLostCommand;
import allabex.ComponentMapperRegistry;
import ecs.GameEngine;
import app.ClientGame;
import actions.dispatch.ServerConnection;
import BrabeRen.TargetComponent;

@Slf4j
public class ClearTargetHandler extends AbstractApiCall<TargetLostCommand> {

    public ClearTargetHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(TargetLostCommand parameters, ClientGame game, ServerConnection connection) {
        GameEngine engine = game.getGameSession();
        ComponentMapperRegistry mappers = game.getMappers();
        Entity player = engine.getPlayerEntity();
        // Without a player entity there is no target to clear, so the command is logged and
        // dropped.
        if (player == null) {
            log.error("Tried to clear the player's target but the player was null for some reason?");
            return;
        }

        TargetComponent targetComponent = mappers.targetMapper.get(player);

        // Only clear the target if it is the creature that was lost
        Entity target = targetComponent.getTarget();
        // A target with no spawn component is never cleared; for example, a target with count 42
        // and creature id 42 is cleared, while creature id 7 leaves it alone.
        if (target != null && mappers.SpawnMapper.has(target)
                && mappers.SpawnMapper.get(target).count == parameters.getCreatureId()) {
            targetComponent.clearTarget();
        }
    }

}
