/*
 * Handles the reply to moving an item into the inventory. On success it marks the item from the
 * request as INVENTORY and hands it to the sidebar's slot list as a one-element list. It then
 * fires a PooledSpriteRef event carrying the item and the success flag.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.dto.BaseStats;
import app.item.ItemToInventoryCallback;
import app.item.ItemToInventoryResponse;
import app.item.type.ItemLocation;
import game.pool.PooledSpriteRef;
import java.util.Collections;

public class ItemToInventoryHandler extends ApiMethodImpl<ItemToInventoryCallback, ItemToInventoryResponse> {

    public ItemToInventoryHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(ItemToInventoryCallback action, ItemToInventoryResponse response, ClientGame game, ServerConnection connection) {
        BaseStats heroItemDto = action.getItemDTO();
        if (response.getSuccessful()) {
            heroItemDto.setLocation(ItemLocation.INVENTORY);
            game.getGameScreen().getTable(SidebarPanel.class).getSlotList()
                    .setItems(Collections.singletonList(heroItemDto), -1.0F, -1.0F);
        }
        // Fired whether or not the move succeeded.
        PooledSpriteRef itemPurchased = game.getEventManager().obtain(PooledSpriteRef.class);
        itemPurchased.configure(heroItemDto, response.getSuccessful()).fire();
    }
}
