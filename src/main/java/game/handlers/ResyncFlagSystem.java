/*
 * Marks the local player as resynchronised with the server when a PlayerResynchronisedCommand
 * arrives, by setting active on the player entity's trigger component.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import commands.PlayerResynchronisedCommand;
import actions.dispatch.ServerConnection;

@Slf4j
public class ResyncFlagSystem extends AbstractApiCall<PlayerResynchronisedCommand> {

    public ResyncFlagSystem(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(PlayerResynchronisedCommand message, ClientGame context, ServerConnection connection) {
        Entity playerEntity = context.getGameSession().getPlayerEntity();
        // The player entity can be absent when this message arrives, so the handler logs an error
        // and drops the message instead of dereferencing null.
        if (playerEntity == null) {
            log.error("Tried to flag the player as resynchronised with the server but the player was null for some reason?");
            return;
        }

        context.getMappers().triggerMapper.get(playerEntity).active = true;

    }
}
