/*
 * Applies the result of adding a friend by name, using the same AddFriendResponseCode enum as the
 * by-id request. A success adds the friend to the friends table straight away, and a failure
 * builds an error message. In both cases the screen switches only while the loading table is still
 * active. It goes to the friends tab on success, or back to the add-friend table with the message
 * on failure.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidCharacterOverviewTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.friends.AndroidAddFriendTable;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid.AddFriendByIdResponse;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyname.AddFriendByNameCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyname.AddFriendByNameResponse;

public class AddFriendByNameResponseHandler extends ClientSideRespondingActionHandler<AddFriendByNameCallback, AddFriendByNameResponse>
{
	public AddFriendByNameResponseHandler(final MirageGame game)
	{
		super(game);
	}

	@Override
	public void handleResponse(final AddFriendByNameCallback callback, final AddFriendByNameResponse response, final MirageGame game, final Connection connection)
	{
		final IngameScreen ingameScreen = game.getIngameScreen();
		final AddFriendByIdResponse.AddFriendResponseCode addFriendResponseCode = response.getAddFriendResponseCode();
		
		if (addFriendResponseCode == AddFriendByIdResponse.AddFriendResponseCode.SUCCESSFUL)
		{
			// The friend list is updated even after the player has left the loading table, so the
			// list stays current without changing the visible screen.
			ingameScreen.getAndroidCharacterTable().getFriendsTable().addFriends(response.getFriendDTO());
			
			// if we're currently loading, then go to the friends tab
			if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable()))
			{
				final AndroidCharacterOverviewTable androidCharacterTable = ingameScreen.getAndroidCharacterTable();
				
		        // show the friends tab
		        androidCharacterTable.getFriendsBtn().fire(new ChangeListener.ChangeEvent());
		        ingameScreen.setActiveTable(androidCharacterTable);
			}
		}
		else
		{
			// Starts empty. Only FRIEND_NOT_FOUND and TOO_MANY_FRIENDS set text, so any other
			// failure code passes an empty message to setCantAddFriend.
			String errMsg = "";
			
			if (addFriendResponseCode == AddFriendByIdResponse.AddFriendResponseCode.FRIEND_NOT_FOUND)
			{
				errMsg = "Hero not found :(";
			}
			else if (addFriendResponseCode == AddFriendByIdResponse.AddFriendResponseCode.TOO_MANY_FRIENDS)
			{
				errMsg = "Too many friends :(";
			}
			
			// if we're currently loading, then go back to the add friend table
			if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable()))
			{
				final AndroidAddFriendTable androidAddFriendTable = ingameScreen.getAndroidAddFriendTable();
				androidAddFriendTable.setCantAddFriend(errMsg);
				ingameScreen.setActiveTable(androidAddFriendTable);
			}
		}
	}
}
