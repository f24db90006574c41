/*
 * Reports how many unredeemed store purchases were renewed on the device. A message is built from
 * the count and loaded into the notification table. Its target is the loading table's previously
 * shown table, and the notification is then made active. Unlike several sibling handlers, this one
 * switches tables regardless of which table is currently showing.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.checkplaystoredevicepurchases.CheckPlayStoreDevicePurchasesCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.checkplaystoredevicepurchases.CheckPlayStoreDevicePurchasesResponse;

public class CheckPlayStoreDevicePurchasesResponseHandler extends ClientSideRespondingActionHandler<CheckPlayStoreDevicePurchasesCallback, CheckPlayStoreDevicePurchasesResponse>
{

	public CheckPlayStoreDevicePurchasesResponseHandler(MirageGame game)
	{
		super(game);
	}

	@Override
	public void handleResponse(final CheckPlayStoreDevicePurchasesCallback callback, final CheckPlayStoreDevicePurchasesResponse response, final MirageGame game, final Connection connection)
	{
		final String message;
		
		// A count of exactly one uses the singular wording and more than one uses the plural; for
		// example, 3 gives "3 unredeemed purchases were found on your device, check your inventory
		// :D". Zero or any negative count gets the no-purchases message.
		if (response.getNumberOfRenewedPurchases() == 1)
		{
			message = response.getNumberOfRenewedPurchases() + " unredeemed purchase was found on your device, check your inventory :D";
		}
		else if (response.getNumberOfRenewedPurchases() > 1)
		{
			message = response.getNumberOfRenewedPurchases() + " unredeemed purchases were found on your device, check your inventory :D";
		}
		else
		{
			message = "There were no un-redeemed purchases found on your device";
		}
		
		final AbstractGameTable previouslyShownTable = game.getIngameScreen().getAndroidLoadingTable().getPreviouslyShownTable();
		// Uses the main game table when the loading table has no previously shown table (null).
		final AbstractGameTable table = previouslyShownTable == null ? game.getIngameScreen().getMainGameTable() : previouslyShownTable;
		final AndroidNotificationTable androidNotificationTable = game.getIngameScreen().getAndroidNotificationTable().load("Redeeming Device Purchases", message, table);
		
		game.getIngameScreen().setActiveTable(androidNotificationTable);
	}
}
