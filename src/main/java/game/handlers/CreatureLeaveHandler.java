/*
 * Handles the server's notice that a creature left the map. It uses the game session's world
 * entity manager twice: once to look up a warping creature for the departure effect, and once to
 * remove the creature by the id and direction the command carries.
 */
package game.handlers;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import app.item.type.ExitType;
import actions.dispatch.ServerConnection;
import client.visuals.DepartureEffects;
import commands.CreatureLeftMapCommand;
import ecs.GameEngine;

import com.badlogic.ashley.core.Entity;

public class CreatureLeaveHandler extends AbstractApiCall<CreatureLeftMapCommand> {

    public CreatureLeaveHandler(ClientGame context) {
        super(context);
    }

    /**
     * A creature that warped away leaves a poof behind; it is added while the creature can still
     * be looked up. The creature is removed either way.
     */
    @Override
    public void execute(CreatureLeftMapCommand command, ClientGame context, ServerConnection connection) {
        GameEngine world = context.getGameSession();
        if (command.getMapTravelType() == ExitType.WARP) {
            Entity creature = world.getWorldEntityManager().getCreature(command.getCreatureId());
            // A warp for a creature this client never had gets no effect, but the removal below
            // still runs.
            if (creature != null) {
                DepartureEffects.spawnDepartureEffect(creature, command.getDirection(), world, context.getAssetManager(), context.getMappers());
            }
        }
        world.getWorldEntityManager().removeCreature(command.getCreatureId(), command.getDirection());
    }
}
