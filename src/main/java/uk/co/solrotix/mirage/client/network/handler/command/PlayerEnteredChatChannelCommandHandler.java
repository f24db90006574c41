/*
 * Adds a player to a chat channel's member list in the chat table when the server reports that
 * they entered. The player's creature id, name, vocation and admin type are passed along.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerEnteredChatChannelCommand;

public class PlayerEnteredChatChannelCommandHandler extends ClientSideActionHandler<PlayerEnteredChatChannelCommand> {

    public PlayerEnteredChatChannelCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerEnteredChatChannelCommand action, MirageGame game, Connection connection) {
        // A creature id of -1 is skipped, so no chat room entry is ever added for that id.
        if (action.getCreatureId() == -1) {
            return;
        }

        game.getIngameScreen().getChatGameTable().addPlayerToChatroom(action.getChatChannel(), action.getCreatureId(), action.getPlayerName(), action.getVocation(), action.getAdminType());
    }
}
