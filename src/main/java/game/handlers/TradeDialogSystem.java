/*
 * Asks the chat panel to remove the creature id from the given chat channel when the server
 * reports that the player left it.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import app.chat.ChatPanel2;
import commands.PlayerLeftChatChannelCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class TradeDialogSystem extends AbstractApiCall<PlayerLeftChatChannelCommand> {

    public TradeDialogSystem(ClientGame client) {
        super(client);
    }

    @Override
    public void execute(PlayerLeftChatChannelCommand command, ClientGame client, ServerConnection connector) {
        client.getGameScreen().getTable(ChatPanel2.class).removePlayer(command.getChatChannel(), command.getCreatureId());
    }

}
