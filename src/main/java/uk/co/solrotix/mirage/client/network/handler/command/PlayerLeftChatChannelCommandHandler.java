/*
 * Removes a player, by creature id, from a chat channel's member list in the chat table when the
 * server reports that they left. Every id is forwarded, including -1, with no check here.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerLeftChatChannelCommand;

public class PlayerLeftChatChannelCommandHandler extends ClientSideActionHandler<PlayerLeftChatChannelCommand> {

    public PlayerLeftChatChannelCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerLeftChatChannelCommand action, MirageGame game, Connection connection) {
        game.getIngameScreen().getChatGameTable().removePlayerFromChatroom(action.getChatChannel(), action.getCreatureId());
    }
}
