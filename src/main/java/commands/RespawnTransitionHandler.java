package commands;

import actions.dispatch.ServerConnection;
import app.ClientGame;
import app.api.impl.AbstractApiCall;
import client.visuals.DepartureEffects;
import ecs.GameEngine;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

/**
 * The player respawns with a tenth of its max health, out of combat, on the map the server names.
 */
@Slf4j
public class RespawnTransitionHandler extends AbstractApiCall<RespawnTransitionStartedCommand> {

    public RespawnTransitionHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(RespawnTransitionStartedCommand command, ClientGame context, ServerConnection connection) {
        GameEngine world = context.getGameSession();
        Entity player = world.getPlayerEntity();
        if (player == null) {
            log.error("Tried to start the respawn transition but the player was null for some reason?");
            return;
        }

        // targetId holds the max health of the vitals component.
        DepartureEffects.setCapacity(player, context.getStorageManager().timedEffectMapper.get(player).targetId / 10, context);
        context.getConnector().setInPveCombat(false);
        world.getMapManager().fadeOutAndMove(command.getNewMapId(), command.getNewPlayerX(), command.getNewPlayerY(), command.getDirection());
    }
}
