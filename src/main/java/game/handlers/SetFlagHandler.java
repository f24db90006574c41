/*
 * Marks the local player as in PvE combat when the server sends this command; the packet's
 * contents are not read, and nothing here clears the flag.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.PlayerInPveCombatCommand;

public class SetFlagHandler extends AbstractApiCall<PlayerInPveCombatCommand> {

	public SetFlagHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(PlayerInPveCombatCommand packet, ClientGame ctx, ServerConnection connection) {
		ctx.getPlayerData().setInPveCombat(true);
	}
}
