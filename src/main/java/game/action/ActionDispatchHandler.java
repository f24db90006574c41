/*
 * Reacts to a remove-friend result by firing an IntComponentData event from the game's event
 * manager, set to the id of the friend to remove, so listeners learn which friend it was; the id
 * comes from the callback, and the response is not read.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import game.data.IntComponentData;
import removefriend.RemoveFriendCallback;
import removefriend.RemoveFriendResponse;

public class ActionDispatchHandler extends ApiMethodImpl<RemoveFriendCallback, RemoveFriendResponse> {
    public ActionDispatchHandler(final ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(final RemoveFriendCallback callback, final RemoveFriendResponse response, final ClientGame game, final ServerConnection connection) {
        game.getEventManager()
            .obtain(IntComponentData.class)
            .setValue(callback.getFriendToRemoveId())
            .fire();
    }
}
