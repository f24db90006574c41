/*
 * Updates the friend UI after a friend has been removed, using the friend id from the original
 * request. The response's contents are never read. The friends list in the character table is
 * always updated, while the player details table is told only when it is the active table.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidPlayerDetailsTable;
import uk.co.solrotix.mirage.shared.network.action.callback.removefriend.RemoveFriendCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.removefriend.RemoveFriendResponse;

public class RemoveFriendResponseHandler extends ClientSideRespondingActionHandler<RemoveFriendCallback, RemoveFriendResponse> {
    public RemoveFriendResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(RemoveFriendCallback aRequest, RemoveFriendResponse aResponse, MirageGame aGame, Connection aConnection) {
        final IngameScreen screen = aGame.getIngameScreen();

        final AndroidPlayerDetailsTable playerDetailsTable = screen.getAndroidPlayerDetailsTable();

        // The player details table is told about the removal only while it is on screen. Otherwise
        // it is left as it is.
        if (screen.getActiveTable().equals(playerDetailsTable)) {
            playerDetailsTable.friendRemovedSuccessfully(aRequest.getFriendToRemoveId());
        }

        // The id comes from the request, and this runs whether or not the details table was
        // updated above.
        screen.getAndroidCharacterTable().getFriendsTable().removeFriend(aRequest.getFriendToRemoveId());
    }
}
