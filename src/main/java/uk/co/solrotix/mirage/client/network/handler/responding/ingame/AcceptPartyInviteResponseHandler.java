/*
 * Applies the server's answer to a party-invite acceptance to the in-game Android tables.
 * handleResponse switches on the join response code. A JOINED code records the party in the client
 * party service and then opens the character overview on its party tab. Each failure code instead
 * loads a "Join Party" notification with its own message and makes that notification the active
 * table. The table given to those notifications is chosen once, before the switch, from whichever
 * table was showing when the response arrived.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.service.ClientPartyService;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidCharacterOverviewTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation.AcceptPartyInviteResponse;

public class AcceptPartyInviteResponseHandler extends ClientSideRespondingActionHandler<AcceptPartyInviteCallback, AcceptPartyInviteResponse>
{
	public AcceptPartyInviteResponseHandler(MirageGame game)
	{
		super(game);
	}
	
	@Override
	public void handleResponse(final AcceptPartyInviteCallback callback, final AcceptPartyInviteResponse response, final MirageGame game, final Connection connection)
	{
		final ClientPartyService clientPartyService = game.getIngameEngine().getClientPartyService();
		final IngameScreen ingameScreen = game.getIngameScreen();
		final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
		final AndroidCharacterOverviewTable androidCharacterTable = ingameScreen.getAndroidCharacterTable();
		// Table passed to every failure notification: the player details table if it is the active
		// one, otherwise the character overview table, so the choice follows the screen the player
		// was on.
		final AbstractGameTable androidPlayerDetailsTable = ingameScreen.getActiveTable().equals(ingameScreen.getAndroidPlayerDetailsTable()) ? ingameScreen.getAndroidPlayerDetailsTable() : ingameScreen.getAndroidCharacterTable();
		
		// A response code with no case below falls out of the switch without any UI change.
		switch (response.getJoinPartyResponseCode())
		{
			case JOINED:
			{
				// Party id comes from the callback, while members and pending invitations come
				// from the response; they are stored before the party tab is opened below.
				clientPartyService.joinedParty(callback.getPartyId(), response.getPartyMembers(), response.getPartyInvitations());
				
				// Firing a synthetic ChangeEvent on the party button switches the overview to its
				// party tab before the overview itself is made active.
				androidCharacterTable.getPartyBtn().fire(new ChangeListener.ChangeEvent());
				ingameScreen.setActiveTable(androidCharacterTable);
				
				break;
			}
			case NOT_INVITED_TO_PARTY:
			{
				androidNotificationTable.load("Join Party", "You aren't invited to that party :(", androidPlayerDetailsTable);
				ingameScreen.setActiveTable(androidNotificationTable);
				
				break;
			}
			case PARTY_DOES_NOT_EXIST:
			{
				androidNotificationTable.load("Join Party", "That party doesn't exist :(", androidPlayerDetailsTable);
				ingameScreen.setActiveTable(androidNotificationTable);
				
				break;
			}
			case ALREADY_IN_A_PARTY:
			{
				androidNotificationTable.load("Join Party", "You are already in a party :(", androidPlayerDetailsTable);
				ingameScreen.setActiveTable(androidNotificationTable);
				
				break;
			}
			case UNABLE_TO_JOIN_PARTY:
			{
				androidNotificationTable.load("Join Party", "Unable to join party :(", androidPlayerDetailsTable);
				ingameScreen.setActiveTable(androidNotificationTable);
				
				break;
			}
			case PARTY_IS_FULL:
			{
				androidNotificationTable.load("Join Party", "Party is full :(", androidPlayerDetailsTable);
				ingameScreen.setActiveTable(androidNotificationTable);
			}
		}
	}
}
