/*
 * Shows the outcome of cancelling a pending email address change. Nothing happens unless the
 * loading table is still active. Otherwise a success or "nothing to cancel" notification is loaded
 * with the My Account table as its target and made the active table.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.cancelemailaddresschange.CancelEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.cancelemailaddresschange.CancelEmailAddressChangeResponse;

public class CancelEmailChangeResponseHandler extends ClientSideRespondingActionHandler<CancelEmailAddressChangeCallback, CancelEmailAddressChangeResponse>
{

	public CancelEmailChangeResponseHandler(MirageGame game)
	{
		super(game);
	}

	@Override
	public void handleResponse(final CancelEmailAddressChangeCallback callback, final CancelEmailAddressChangeResponse response, final MirageGame game, final Connection connection)
	{
		final IngameScreen ingameScreen = game.getIngameScreen();
		
		// If the player has left the loading table by the time the response arrives, the reply is
		// dropped and their current screen is left alone.
		if (!ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable()))
		{
			return;
		}

        final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();

		// Any false result is shown as there being no email change in progress to cancel.
		if (response.isSuccess())
		{
	        androidNotificationTable.load("Success", "The email change request has been cancelled.", ingameScreen.getAndroidMyAccountTable());
		}
		else
		{
			androidNotificationTable.load("Sorry :(", "There is no on-going email change to cancel.", ingameScreen.getAndroidMyAccountTable());
		}

        ingameScreen.setActiveTable(androidNotificationTable);
	}
	
}
