/*
 * Clears the active flag on the local player entity's trigger component when a
 * player-desynchronized command arrives.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import app.api.impl.AbstractApiCall;
import commands.PlayerDesynchronizedCommand;
import allabex.ComponentMapperRegistry;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class ClearEntityFlagHandler extends AbstractApiCall<PlayerDesynchronizedCommand> {
    public ClearEntityFlagHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerDesynchronizedCommand command, ClientGame game, ServerConnection connection) {
        Entity playerEntity = game.getGameSession().getPlayerEntity();
        // With no player entity yet, the command is dropped; otherwise the entity must carry the
        // trigger component, since the mapper result is used unchecked.
        if (playerEntity == null) return;
        ComponentMapperRegistry mappers = game.getMappers();
        mappers.triggerMapper.get(playerEntity).active = false;
    }
}
