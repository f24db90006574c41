/*
 * Adds a player to a chat channel's player list in the chat panel, using the name, vocation and
 * admin privileges sent by the server.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.chat.ChatPanel2;
import app.ClientGame;
import commands.PlayerEnteredChatChannelCommand;

public class SpawnUnitHandler extends AbstractApiCall<PlayerEnteredChatChannelCommand> {

	public SpawnUnitHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(PlayerEnteredChatChannelCommand details, ClientGame context, ServerConnection connection) {
		// A creature id of -1 is ignored, so no chat entry is added for it.
		if (details.getCreatureId() == -1) {
			return;
		}

		ChatPanel2 actor = context.getGameScreen().getTable(ChatPanel2.class);
		actor.addPlayer(details.getChatChannel(), details.getCreatureId(), details.getPlayerName(), details.getVocation(), details.getAdminPrivileges());
	}

}
