/*
 * Applies the server's answer to a bank withdrawal on the client. handleResponse first picks a
 * next table: the main game table by default, or the Android bank table when the loading or
 * withdraw-confirm table is active. The two failure codes each show a notification that is loaded
 * with that table. Any other code takes the success path, which updates currency, the inventory
 * and the bank table, then switches to the chosen table.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem.WithdrawItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem.WithdrawItemResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class WithdrawItemResponseHandler extends ClientSideRespondingActionHandler<WithdrawItemCallback, WithdrawItemResponse> {

    public WithdrawItemResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(WithdrawItemCallback base, WithdrawItemResponse response, MirageGame game, Connection connection) {
        WithdrawItemResponse.WithdrawItemResponseCode responseCode = response.getWithdrawItemResponseCode();

        IngameScreen ingameScreen = game.getIngameScreen();
        // This default is kept when neither the loading table nor the withdraw-confirm table is
        // active.
        AbstractGameTable nextTable = ingameScreen.getMainGameTable();

        // For example, if the withdraw-confirm table is still showing, nextTable becomes the bank
        // table, so the success path returns the player to the bank.
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())
                || ingameScreen.getActiveTable().equals(ingameScreen.getAndroidWithdrawConfirmTable())) {
            nextTable = ingameScreen.getAndroidBankTable();
        }

        if (responseCode == WithdrawItemResponse.WithdrawItemResponseCode.CARRYING_TOO_MANY_ITEMS) {
            // Cancel the setActiveTable loading call and show the notification
            AndroidNotificationTable notificationTable = ingameScreen.getAndroidNotificationTable();
            // The table chosen above is handed to the notification as its third argument. The 150
            // figure is only text in the message and is not checked by this code.
            notificationTable.load("Uh oh!", "You can't carry over 150 unique items :(", nextTable);

            ingameScreen.setActiveTable(notificationTable);
        } else if (responseCode == WithdrawItemResponse.WithdrawItemResponseCode.TOO_HEAVY) {
            // Cancel the setActiveTable loading call and show the notification
            AndroidNotificationTable notificationTable = ingameScreen.getAndroidNotificationTable();
            notificationTable.load("Oh noes :(", "These items are too heavy!", nextTable);

            ingameScreen.setActiveTable(notificationTable);
        } else {
            // Every response code other than the two above takes this path.
            ingameScreen.getAndroidCharacterTable().getInventoryTable().setCurrency(response.getCurrency());
            // The single withdrawn item is wrapped in a list because addItemsToInventory takes a
            // list. The response's current cap goes with it, and -1 is passed as the last
            // argument.
            ArrayList<ItemDTO> itemDTOs = new ArrayList<>();
            itemDTOs.add(response.getInventoryItemDTOWithdrawn());
            game.getIngameScreen().addItemsToInventory(itemDTOs, response.getCurrentCap(), -1);
            // The bank table receives the whole response to update its own view before nextTable
            // is made active.
            ingameScreen.getAndroidBankTable().itemWithdrawn(response);
            ingameScreen.setActiveTable(nextTable);
        }
    }

}
