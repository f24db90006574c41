/*
 * Applies a bank deposit result to the in-game screens. A BANK_FULL code shows a "bank is full"
 * notification that targets the deposit table, and handling stops there. Any other code is treated
 * as a completed deposit: the inventory's currency is updated, the deposited items are removed
 * using the new capacity, and the response is passed to both the bank table and the deposit table.
 * The screen then switches to the deposit table only if the loading or deposit-confirmation table
 * is showing.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.bank.AndroidDepositTable;
import uk.co.solrotix.mirage.shared.network.action.callback.deposititem.DepositItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.deposititem.DepositItemResponse;

public class DepositItemResponseHandler extends ClientSideRespondingActionHandler<DepositItemCallback, DepositItemResponse>
{
	public DepositItemResponseHandler(MirageGame game)
	{
		super(game);
	}

	@Override
	public void handleResponse(final DepositItemCallback depositItemCallback, final DepositItemResponse depositItemResponse, final MirageGame game, final Connection connection)
	{
		final IngameScreen ingameScreen = game.getIngameScreen();
        final AndroidDepositTable androidDepositTable = ingameScreen.getAndroidDepositTable();
		
        // This check comes first and returns early, so a full bank leaves the inventory, the
        // currency and both bank tables unchanged.
        if (depositItemResponse.getDepositItemResponseCode() == DepositItemResponse.DepositItemResponseCode.BANK_FULL)
		{
            final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
            androidNotificationTable.load("Sorry :(", "Your bank is full!", androidDepositTable);
            ingameScreen.setActiveTable(androidNotificationTable);
            
            return;
		}
		
        // remove the item from inventory, update currency and capacity
		ingameScreen.getAndroidCharacterTable().getInventoryTable().setCurrency(depositItemResponse.getCurrency());
		// The capacity and the deposited item both come from the response, so the inventory
		// matches what the server reported.
		ingameScreen.removeItemsFromInventory(depositItemResponse.getCurrentCapacity(), depositItemResponse.getInventoryItemDeposited());
		
		ingameScreen.getAndroidBankTable().itemDeposited(depositItemResponse);
		
        // update the deposit table
		androidDepositTable.itemDeposited(depositItemResponse);

        // leave the loading or deposit confirmation table for the deposit table
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable()) 
		|| ingameScreen.getActiveTable().equals(ingameScreen.getAndroidDepositConfirmTable()))
		{
			// When some other table is active, the data above is still updated but the visible
			// screen stays as it is.
			ingameScreen.setActiveTable(androidDepositTable);
		}
	}
}
