package game.action;

import actions.dispatch.Views;
import app.api.impl.ApiMethodImpl;
import app.combat2.Components3;
import app.core.Game;
import app.dto.AccountModels;
import eZGedrPWZDmkS0wsAtRE83owe1B.EquipItemCallback;
import eZGedrPWZDmkS0wsAtRE83owe1B.EquipItemResponse;
import app.item.type.ChatTypes;
import game.pool.HudEvents;
import java.util.ArrayList;

/**
 * Applies the server's answer to an equip request. On success the item is marked equipped and
 * every item it replaces goes back to the inventory.
 */
public class PartyEquipHandler extends ApiMethodImpl<EquipItemCallback, EquipItemResponse> {

    public PartyEquipHandler(Game game) {
        super(game);
    }

    @Override
    public void handle(EquipItemCallback action, EquipItemResponse response, Game game, Views.ServerConnection connection) {
        AccountModels.InventoryItem heroItemDto = action.getItemDTOToEquip();
        ArrayList<AccountModels.InventoryItem> itemDTOsToReplace = action.getEquippedItemDTOs();
        if (response.getSuccessful()) {
            heroItemDto.setLocation(ChatTypes.ItemLocation.EQUIPPED);
            // A null replacement list and null entries in it are skipped.
            if (itemDTOsToReplace != null) {
                for (AccountModels.InventoryItem replacedItem : itemDTOsToReplace) {
                    if (replacedItem != null) {
                        replacedItem.setLocation(ChatTypes.ItemLocation.INVENTORY);
                    }
                }
            }
            game.getLoginScreen().getTable(Components3.SidebarPanel.class).equipItem(heroItemDto, itemDTOsToReplace);
        }
        // The event fires on success and on failure and carries the success flag.
        HudEvents.PooledFlag itemPurchased = game.getSessionStore().obtain(HudEvents.PooledFlag.class);
        itemPurchased.configure(heroItemDto, response.getSuccessful()).fire();
    }

}
