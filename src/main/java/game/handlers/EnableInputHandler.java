/*
 * Sets the in-PvP-combat flag in player data to true when this command arrives; nothing is read
 * from the command itself.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PlayerInPvpCombatCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class EnableInputHandler extends AbstractApiCall<PlayerInPvpCombatCommand> {
    public EnableInputHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerInPvpCombatCommand command, ClientGame game, ServerConnection connection) {
        game.getPlayerData().setInPvpCombat(true);
    }
}
