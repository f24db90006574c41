/*
 * Marks the local player as out of PvP combat by clearing that flag in the shared player data
 * whenever this command arrives.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PlayerOutOfPvpCombatCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class StopFollowHandler extends AbstractApiCall<PlayerOutOfPvpCombatCommand> {

    public StopFollowHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerOutOfPvpCombatCommand parameters, ClientGame game,
            ServerConnection connection) {
        game.getPlayerData().setInPvpCombat(false);
    }

}
