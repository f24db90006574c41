/*
 * Starts the respawn on the client. It finds the player entity, sets its health from the stored
 * maximum, and asks the map manager to fade out and move the player to the map, position and
 * facing the command names. If there is no player entity, the handler logs it and the transition
 * does not start.
 */
package game.handlers;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import actions.dispatch.ServerConnection;
import client.visuals.DepartureEffects;
import commands.RespawnTransitionStartedCommand;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class RespawnTransitionHandler extends AbstractApiCall<RespawnTransitionStartedCommand> {

    public RespawnTransitionHandler(ClientGame context) {
        super(context);
    }

    /**
     * The hero respawns with a tenth of its max health (targetId), then travels to the respawn
     * map the same way a map transition does.
     */
    @Override
    public void execute(RespawnTransitionStartedCommand command, ClientGame context, ServerConnection connection) {
        Entity player = context.getGameSession().getPlayerEntity();
        if (player == null) {
            log.error("Tried to start the respawn transition but the player was null for some reason?");
            return;
        }
        // The new health is taken from the maximum on the component: a targetId of 200 gives 20.
        DepartureEffects.setCapacity(player, context.getMappers().timedEffectMapper.get(player).targetId / 10, context);
        context.getGameSession().getMapManager().fadeOutAndMove(command.getNewMapId(), command.getNewPlayerX(), command.getNewPlayerY(), command.getDirection());
    }
}
