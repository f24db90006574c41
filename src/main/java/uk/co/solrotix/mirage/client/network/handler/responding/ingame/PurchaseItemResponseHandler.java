/*
 * Applies a completed purchase to the client: it sets the new currency, places the bought item
 * according to its reported location, refreshes the shop table's figures and shows the shop. The
 * location is an int matched against ItemLocation ordinals. An item with any other location is not
 * placed anywhere, but the currency and shop updates still run. The player's maximum capacity
 * comes from the stats component on the player entity.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.InventoryTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.shop.AndroidShopTable;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem.PurchaseItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem.PurchaseItemResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;

public class PurchaseItemResponseHandler extends ClientSideRespondingActionHandler<PurchaseItemCallback, PurchaseItemResponse> {

    public PurchaseItemResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(PurchaseItemCallback aRequest, PurchaseItemResponse aResponse, MirageGame aGame, Connection aConnection) {
        final IngameScreen ingameScreen = aGame.getIngameScreen();
        final InventoryTable inventoryTable = ingameScreen.getAndroidCharacterTable().getInventoryTable();

        inventoryTable.setCurrency(aResponse.getCurrency());

        final ItemDTO purchasedItem = aResponse.getPurchasedItem();

        // Add the item to the inventory/equip the item depending on its location
        if (purchasedItem.getItemLocation() == ItemLocation.INVENTORY.ordinal()) {
            // addItemsToInventory takes a list, so the single purchased item is wrapped in a new
            // one-element list.
            final ArrayList<ItemDTO> itemsToAdd = new ArrayList<>();
            itemsToAdd.add(purchasedItem);

            ingameScreen.addItemsToInventory(itemsToAdd, aResponse.getCurrentCapacity(), -1);
        } else if (purchasedItem.getItemLocation() == ItemLocation.EQUIPPED.ordinal()) {
            // Equipping goes through equipItem with an empty list, and the inventory capacity is
            // set separately on the next line, because this branch does not call
            // addItemsToInventory.
            ingameScreen.equipItem(purchasedItem, new ArrayList<>());
            inventoryTable.setCapacity(aResponse.getCurrentCapacity(), -1);
        }

        final StatsComponent statsComponent = aGame.getComponentRetriever().STATS.get(aGame.getIngameEngine().getPlayerEntity());

        final AndroidShopTable shopTable = ingameScreen.getAndroidShopTable();
        // The current capacity and currency come from the response, and the maximum capacity comes
        // from the player's stats component.
        shopTable.updateStats(aResponse.getCurrentCapacity(), statsComponent.getCapacity(), aResponse.getCurrency());
        // The shop table is made active whatever table was showing before.
        ingameScreen.setActiveTable(shopTable);
    }
}
