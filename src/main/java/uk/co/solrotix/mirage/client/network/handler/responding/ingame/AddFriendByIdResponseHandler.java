/*
 * Applies the result of adding a friend by hero id. On SUCCESSFUL, the player details table is
 * updated only if it is the active table, and the friend from the response is added to the
 * character overview's friends table in either case. Any other code goes to the else branch, which
 * touches only the player details table, and only while it is active.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidPlayerDetailsTable;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid.AddFriendByIdCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid.AddFriendByIdResponse;

public class AddFriendByIdResponseHandler extends ClientSideRespondingActionHandler<AddFriendByIdCallback, AddFriendByIdResponse>
{
	public AddFriendByIdResponseHandler(MirageGame game)
	{
		super(game);
	}
	
	@Override
	public void handleResponse(AddFriendByIdCallback callback, AddFriendByIdResponse response, MirageGame game, Connection connection)
	{
		final IngameScreen ingameScreen = game.getIngameScreen();
		
		if (response.getAddFriendResponseCode() == AddFriendByIdResponse.AddFriendResponseCode.SUCCESSFUL)
		{
			final AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
			
			if (ingameScreen.getActiveTable().equals(androidPlayerDetailsTable))
			{
				// The hero id comes from the callback, not from the response.
				androidPlayerDetailsTable.friendAddedSuccessfully(callback.getHeroId());
			}
			
			ingameScreen.getAndroidCharacterTable().getFriendsTable().addFriends(response.getFriendDTO());
		}
		else
		{
			final AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
			
			if (ingameScreen.getActiveTable().equals(androidPlayerDetailsTable))
			{
				// For every non-SUCCESSFUL code the active details table receives
				// friendRemovedSuccessfully with the callback's hero id, and nothing is added to
				// the friends table.
				androidPlayerDetailsTable.friendRemovedSuccessfully(callback.getHeroId());
			}
		}
	}
}
