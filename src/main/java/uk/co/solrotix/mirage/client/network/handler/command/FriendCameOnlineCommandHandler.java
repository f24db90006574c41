/*
 * Marks a friend as online in the character table's friends list, keyed by the hero id in the
 * command; the offline handler makes the same call with false.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.FriendCameOnlineCommand;

public class FriendCameOnlineCommandHandler extends ClientSideActionHandler<FriendCameOnlineCommand> {
    public FriendCameOnlineCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(FriendCameOnlineCommand friendCameOnlineCommand, MirageGame mirageGame, Connection connection) {
        mirageGame.getIngameScreen().getAndroidCharacterTable().getFriendsTable().setFriendOnline(friendCameOnlineCommand.getHeroId(), true);
    }
}
