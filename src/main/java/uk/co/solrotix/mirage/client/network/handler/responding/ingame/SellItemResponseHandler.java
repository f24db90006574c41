/*
 * Applies a completed sale to the client: it sets the new currency, removes the sold item from the
 * inventory, and refreshes both the shop table and the sell table with the same capacity and
 * currency figures. The player's maximum capacity comes from the stats component on the player
 * entity. The handler always ends with the sell table active.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.shop.AndroidSellTable;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.sellitem.SellItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.sellitem.SellItemResponse;

public class SellItemResponseHandler extends ClientSideRespondingActionHandler<SellItemCallback, SellItemResponse> {
    public SellItemResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(SellItemCallback aRequest, SellItemResponse aResponse, MirageGame game, Connection connection) {
        final IngameScreen ingameScreen = game.getIngameScreen();

        ingameScreen.getAndroidCharacterTable().getInventoryTable().setCurrency(aResponse.getCurrency());
        // The current capacity and the sold item both come from the response and are passed
        // together in one call.
        ingameScreen.removeItemsFromInventory(aResponse.getCurrentCapacity(), aResponse.getSoldItem());

        final StatsComponent statsComponent = game.getComponentRetriever().STATS.get(game.getIngameEngine().getPlayerEntity());

        // The shop table is given the same figures as the sell table below, so both show the
        // post-sale values.
        ingameScreen.getAndroidShopTable().updateStats(aResponse.getCurrentCapacity(), statsComponent.getCapacity(), aResponse.getCurrency());

        final AndroidSellTable sellTable = ingameScreen.getAndroidSellTable();
        sellTable.updateStats(aResponse.getCurrentCapacity(), statsComponent.getCapacity(), aResponse.getCurrency());
        // The sell table is made active regardless of which table was showing when the reply
        // arrived.
        ingameScreen.setActiveTable(sellTable);
    }
}
