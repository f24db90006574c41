/*
 * Handles a PlayerOutOfPveCombatCommand by clearing the player's in-PvE-combat flag in the
 * client's player data; no message field is read.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.PlayerOutOfPveCombatCommand;
import actions.dispatch.ServerConnection;

public class AiDisableSystem extends AbstractApiCall<PlayerOutOfPveCombatCommand> {

    public AiDisableSystem(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerOutOfPveCombatCommand msg, ClientGame game, ServerConnection conn) {

        game.getPlayerData().setInPveCombat(false);
    }
}
