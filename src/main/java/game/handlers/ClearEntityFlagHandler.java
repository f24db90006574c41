package game.handlers;

import com.badlogic.ashley.core.Entity;

import app.api.impl.AbstractApiCall;
import commands.Messages;
import allabex.ComponentMapperRegistry;
import core.Game;
import actions.dispatch.ServerConnection;

public class ClearEntityFlagHandler extends AbstractApiCall<Messages.PlayerDesynchronizedCommand> {
    public ClearEntityFlagHandler(Game game) {
        super(game);
    }

    @Override
    public void handle(Messages.PlayerDesynchronizedCommand command, Game game, ServerConnection connection) {
        Entity playerEntity = game.getGameSession().getPlayerEntity();
        // Without a player entity there is nothing to clear, so the command is ignored.
        if (playerEntity == null) return;
        ComponentMapperRegistry room = game.getStorageManager();
        // The player entity must carry the active component. Only its flag is cleared and the
        // component stays.
        room.activeMapper.get(playerEntity).active = false;
    }
}
