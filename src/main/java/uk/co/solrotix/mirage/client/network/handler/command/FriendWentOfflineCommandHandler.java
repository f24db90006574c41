/*
 * Marks a friend as offline in the character table's friends list, using the friend hero id from
 * the command and passing false to the setter the online handler calls with true.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.FriendWentOfflineCommand;

public class FriendWentOfflineCommandHandler extends ClientSideActionHandler<FriendWentOfflineCommand> {
    public FriendWentOfflineCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(FriendWentOfflineCommand friendWentOfflineCommand, MirageGame mirageGame, Connection connection) {
        mirageGame.getIngameScreen().getAndroidCharacterTable().getFriendsTable().setFriendOnline(friendWentOfflineCommand.getFriendHeroId(), false);
    }
}
