package game.action;

import actions.dispatch.Views;
import app.api.impl.ApiMethodImpl;
import app.combat2.Components3;
import app.core.Game;
import app.dto.AccountModels;
import app.grid.Components2;
import app.input.base.GameScreen;
import app.item.type.ChatTypes;
import app.ui.appearance.ItemActionPanel;
import app.ui.shop.ShopWindow;
import shop.purchase.PurchaseItemCallback;
import shop.purchase.PurchaseItemResponse;
import java.util.ArrayList;

public class PurchaseItemHandler extends ApiMethodImpl<PurchaseItemCallback, PurchaseItemResponse> {

    public PurchaseItemHandler(Game game) {
        super(game);
    }

    @Override
    public void handle(PurchaseItemCallback action, PurchaseItemResponse response, Game game, Views.ServerConnection connection) {
        GameScreen screen = game.getLoginScreen();
        Components3.SidebarPanel sidebarPanel = screen.getTable(Components3.SidebarPanel.class);
        ItemActionPanel itemActionPanel = sidebarPanel.getItemActionPanel();
        // The currency display is updated first, whatever the item's location.
        itemActionPanel.updateCooldown(response.getCurrency());
        AccountModels.InventoryItem purchasedItemDto = response.getPurchasedItem();

        // Only INVENTORY and EQUIPPED update the sidebar. Any other location goes straight on to
        // the shop refresh.
        if (purchasedItemDto.getLocation() == ChatTypes.ItemLocation.INVENTORY) {
            ArrayList<AccountModels.InventoryItem> homeItemDtos = new ArrayList<>();
            homeItemDtos.add(purchasedItemDto);
            sidebarPanel.updateItems(homeItemDtos, response.getCurrentCapacity(), -1.0F);
        } else if (purchasedItemDto.getLocation() == ChatTypes.ItemLocation.EQUIPPED) {
            // An empty list means an equipped purchase replaces nothing.
            sidebarPanel.equipItem(purchasedItemDto, new ArrayList<>());
            itemActionPanel.updateProgress(response.getCurrentCapacity(), -1.0F);
        }

        Components2.StatsComponent2 statsC2 = game.getStorageManager().statsMapper.get(game.getGameSession().getEntity());
        ShopWindow shopWindow = screen.getTable(ShopWindow.class);
        // Capacity and currency come from the response, and the location comes from the session
        // entity's stats component.
        shopWindow.setWeightAndMoney(response.getCurrentCapacity(), statsC2.getLocation(), response.getCurrency());
        // The shop window is activated last, after the sidebar updates.
        screen.setActiveTable(shopWindow);
    }
}
