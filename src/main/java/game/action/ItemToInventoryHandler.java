package game.action;

import actions.dispatch.Views;
import app.api.impl.ApiMethodImpl;
import app.combat2.Components3;
import app.core.Game;
import app.dto.AccountModels;
import app.item.ItemToInventoryCallback;
import app.item.ItemToInventoryResponse;
import app.item.type.ChatTypes;
import game.pool.HudEvents;
import java.util.Collections;

public class ItemToInventoryHandler extends ApiMethodImpl<ItemToInventoryCallback, ItemToInventoryResponse> {

    public ItemToInventoryHandler(Game game) {
        super(game);
    }

    @Override
    public void handle(ItemToInventoryCallback action, ItemToInventoryResponse response, Game game, Views.ServerConnection connection) {
        AccountModels.InventoryItem heroItemDto = action.getItemDTO();
        // The item's location and the action panel change only on success.
        if (response.getSuccessful()) {
            heroItemDto.setLocation(ChatTypes.ItemLocation.INVENTORY);
            // The panel is given a one-element list holding just the moved item.
            game.getLoginScreen().getTable(Components3.SidebarPanel.class).getItemActionPanel()
                    .setItems(Collections.singletonList(heroItemDto), -1.0F, -1.0F);
        }
        // The event fires whatever the outcome and carries the success flag.
        HudEvents.ItemToInventoryEvent itemPurchased = game.getSessionStore().obtain(HudEvents.ItemToInventoryEvent.class);
        itemPurchased.configure(heroItemDto, response.getSuccessful()).fire();
    }
}
