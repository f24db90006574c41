package commands;

import actions.dispatch.ServerConnection;
import app.ClientGame;
import app.api.impl.AbstractApiCall;
import app.item.type.ExitType;
import client.visuals.DepartureEffects;
import ecs.GameEngine;

import com.badlogic.ashley.core.Entity;

/**
 * Removes a creature that left the map; one that warped away leaves a departure effect behind.
 */
public class CreatureLeaveHandler extends AbstractApiCall<CreatureLeftMapCommand> {

    public CreatureLeaveHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(CreatureLeftMapCommand command, ClientGame context, ServerConnection connection) {
        GameEngine world = context.getGameSession();
        if (command.getMapTravelType() == ExitType.WARP) {
            // The effect is added while the creature can still be looked up; removeCreature runs
            // even when it is unknown.
            Entity creature = world.getPlayerEntitySystem().getCreature(command.getCreatureId());
            if (creature != null) {
                DepartureEffects.spawnDepartureEffect(creature, command.getDirection(), world, context.getAssetManager(), context.getStorageManager());
            }
        }
        world.getPlayerEntitySystem().removeCreature(command.getCreatureId(), command.getDirection());
    }
}
