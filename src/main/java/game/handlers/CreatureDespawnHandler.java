/*
 * Handles a player exhaustion change from the server by copying the command's exhausted flag onto
 * the client's player data, replacing the previous value; nothing else on the client is changed.
 */
package game.handlers;

import app.ClientGame;

import app.api.impl.AbstractApiCall;
import commands.PlayerExhaustionChangedCommand;
import actions.dispatch.ServerConnection;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class CreatureDespawnHandler extends AbstractApiCall<PlayerExhaustionChangedCommand> {

    public CreatureDespawnHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerExhaustionChangedCommand creatureHasLeft, ClientGame game, ServerConnection connection) {
        game.getPlayerData().setExhausted(creatureHasLeft.isExhausted());
    }
}
