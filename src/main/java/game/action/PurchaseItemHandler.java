/*
 * Updates the client after an item purchase, with no success check. The returned currency goes to
 * the slot list, and the bought item is placed according to its location. The shop window is then
 * refreshed with the current capacity, the player's stat capacity and the currency, and made
 * active.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.dto.BaseStats;
import app.grid.StatsComponent2;
import app.input.base.GameScreen;
import app.item.type.ItemLocation;
import app.ui.appearance.ItemActionPanel;
import app.ui.shop.ShopWindow;
import shop.purchase.PurchaseItemCallback;
import shop.purchase.PurchaseItemResponse;
import java.util.ArrayList;

public class PurchaseItemHandler extends ApiMethodImpl<PurchaseItemCallback, PurchaseItemResponse> {

    public PurchaseItemHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(PurchaseItemCallback action, PurchaseItemResponse response, ClientGame game, ServerConnection connection) {
        GameScreen screen = game.getGameScreen();
        SidebarPanel sidebarPanel = screen.getTable(SidebarPanel.class);
        ItemActionPanel itemActionPanel = sidebarPanel.getSlotList();
        itemActionPanel.updateCooldown(response.getCurrency());
        BaseStats purchasedItemDto = response.getPurchasedItem();

        // Only INVENTORY and EQUIPPED are handled; an item in any other location skips both list
        // updates, though the shop window below is still refreshed.
        if (purchasedItemDto.getLocation() == ItemLocation.INVENTORY) {
            ArrayList<BaseStats> homeItemDtos = new ArrayList<>();
            homeItemDtos.add(purchasedItemDto);
            sidebarPanel.updateItems(homeItemDtos, response.getCurrentCapacity(), -1.0F);
        } else if (purchasedItemDto.getLocation() == ItemLocation.EQUIPPED) {
            sidebarPanel.equipItem(purchasedItemDto, new ArrayList<>());
            itemActionPanel.updateProgress(response.getCurrentCapacity(), -1.0F);
        }

        StatsComponent2 statsC2 = game.getMappers().statsComponent2Mapper.get(game.getGameSession().getPlayerEntity());
        ShopWindow shopWindow = screen.getTable(ShopWindow.class);
        // The first two arguments pair the response's current capacity with the capacity from the
        // player's StatsComponent2.
        shopWindow.setWeightAndMoney(response.getCurrentCapacity(), statsC2.getCapacity(), response.getCurrency());
        screen.setActiveTable(shopWindow);
    }
}
