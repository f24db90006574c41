/*
 * Updates the shop-related UI after an item sale, using the response's current capacity, currency
 * and sold item. The sidebar's slot list is given the currency, and the sold item is removed from
 * the sidebar. The shop window and the item trade dialog then both get the current capacity, the
 * capacity from the player's stats component, and the currency. Finally the trade dialog is made
 * the active table.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.combat2.SidebarPanel;
import app.input.base.GameScreen;
import app.grid.StatsComponent2;
import app.ui.shop.ItemTradeDialog;
import app.ui.shop.ShopWindow;
import game.messages.SellItemCallback;
import game.messages.SellItemResponse;

public class SellItemHandler extends ApiMethodImpl<SellItemCallback, SellItemResponse> {

    /**
     * Instantiates a new Api method.
     *
     * @param game to use
     */
    public SellItemHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(SellItemCallback callback, SellItemResponse response, ClientGame game, ServerConnection connection) {
        GameScreen screen = game.getGameScreen();
        SidebarPanel sidebarPanel = screen.getTable(SidebarPanel.class);
        sidebarPanel.getSlotList().updateCooldown(response.getCurrency());
        sidebarPanel.removeItems(response.getCurrentCapacity(), response.getSoldItem());

        // Update shop window
        StatsComponent2 statsComponent = game.getMappers().statsComponent2Mapper.get(game.getGameSession().getPlayerEntity());
        screen.getTable(ShopWindow.class).setWeightAndMoney(response.getCurrentCapacity(), statsComponent.getCapacity(), response.getCurrency());

        ItemTradeDialog itemDialog = screen.getTable(ItemTradeDialog.class);
        itemDialog.updateValues(response.getCurrentCapacity(), statsComponent.getCapacity(), response.getCurrency());
        // The dialog is made active only after updateValues, so it becomes active already holding
        // the new capacity and currency.
        screen.setActiveTable(itemDialog);
    }
}
