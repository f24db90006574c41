/*
 * Reports the result of an add-friend-by-id reply through the event manager. A SUCCESSFUL code
 * fires an ObjectComponentData event carrying the returned friend record. Any other code fires an
 * IntComponentData event carrying the hero id from the original callback.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import friends.AddFriendByIdResponse.ResponseCode;
import game.data.IntComponentData;
import game.data.ObjectComponentData;

public class PartyInviteResultHandler2
		extends
		ApiMethodImpl<friends.AddFriendByIdCallback, friends.AddFriendByIdResponse> {
	public PartyInviteResultHandler2(ClientGame game) {
		super(game);
	}

	@Override
	public void doExecute(
			friends.AddFriendByIdCallback message,
			friends.AddFriendByIdResponse response,
			ClientGame mirage, ServerConnection dispatch) {
		if (response.getAddFriendResponseCode() == ResponseCode.SUCCESSFUL) {
			mirage.getEventManager().obtain(ObjectComponentData.class)
					.setValue(response.getFriendDTO()).fire();
		} else {
			mirage.getEventManager().obtain(IntComponentData.class)
					.setValue(message.getHeroId()).fire();
		}
	}
}
