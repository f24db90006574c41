/*
 * Shows the outcome of a password change. It acts only while the loading table is active. It then
 * loads one notification whose target is the My Account table and makes that notification the
 * active table. Success gets a fixed message, and a failure picks its text by switching on the
 * ChangePasswordFailure code.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.changepassword.ChangePasswordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.changepassword.ChangePasswordResponse;

public class ChangePasswordResponseHandler extends ClientSideRespondingActionHandler<ChangePasswordCallback, ChangePasswordResponse>
{

	public ChangePasswordResponseHandler(MirageGame game)
	{
		super(game);
	}

	@Override
	public void handleResponse(final ChangePasswordCallback callback, final ChangePasswordResponse response, final MirageGame game, final Connection connection)
	{
		final IngameScreen ingameScreen = game.getIngameScreen();
		
		// A response that arrives after the player has left the loading table is ignored, so no
		// notification appears.
		if (!ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable()))
		{
			return;
		}

        final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();

		if (response.isSuccessful())
		{
			androidNotificationTable.load("Success", "Your password has been changed :)", ingameScreen.getAndroidMyAccountTable());
		}
		else
		{
			// Each of the four listed failure codes maps to its own message, all titled "Sorry :("
			// and all targeting the My Account table.
			switch (response.getChangePasswordFailure())
			{
				case PASSWORD_TOO_SHORT:
				{
					androidNotificationTable.load("Sorry :(", "Your new password is too short.", ingameScreen.getAndroidMyAccountTable());
					break;
				}
				case PASSWORD_TOO_LONG:
				{
					androidNotificationTable.load("Sorry :(", "Your new password is too long.", ingameScreen.getAndroidMyAccountTable());
					break;
				}
				case PASSWORD_SAME_AS_EXISTING:
				{
					androidNotificationTable.load("Sorry :(", "Your new password must be different to your current one.", ingameScreen.getAndroidMyAccountTable());
					break;
				}
				case SOMETHING_WENT_WRONG_SETTING_IT:
				{
					androidNotificationTable.load("Sorry :(", "Something went wrong while saving your new password :S", ingameScreen.getAndroidMyAccountTable());
					break;
				}
			}
		}

        // Both the success and failure paths reach this line, so a single activation covers every
        // outcome.
        ingameScreen.setActiveTable(androidNotificationTable);
	}
	
}
