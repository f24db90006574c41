/*
 * Applies the reply to an equip request. On success the item from the request is marked EQUIPPED,
 * every non-null item it replaces is moved back to INVENTORY, and the sidebar is told about the
 * swap. A PooledFlag event with the item and the success flag is fired for every reply.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.dto.BaseStats;
import eZGedrPWZDmkS0wsAtRE83owe1B.EquipItemCallback;
import eZGedrPWZDmkS0wsAtRE83owe1B.EquipItemResponse;
import app.item.type.ItemLocation;
import game.pool.PooledFlag;
import java.util.ArrayList;

public class PartyEquipHandler extends ApiMethodImpl<EquipItemCallback, EquipItemResponse> {

    public PartyEquipHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(EquipItemCallback action, EquipItemResponse response, ClientGame game, ServerConnection connection) {
        BaseStats heroItemDto = action.getItemDTOToEquip();
        ArrayList<BaseStats> itemDTOsToReplace = action.getEquippedItemDTOs();
        if (response.isSuccessful()) {
            heroItemDto.setLocation(ItemLocation.EQUIPPED);
            // A null replacement list and null entries in it are skipped here, but the list itself
            // is still passed to equipItem unchanged.
            if (itemDTOsToReplace != null) {
                for (BaseStats replacedItem : itemDTOsToReplace) {
                    if (replacedItem != null) {
                        replacedItem.setLocation(ItemLocation.INVENTORY);
                    }
                }
            }
            game.getGameScreen().getTable(SidebarPanel.class).equipItem(heroItemDto, itemDTOsToReplace);
        }
        PooledFlag itemPurchased = game.getEventManager().obtain(PooledFlag.class);
        itemPurchased.configure(heroItemDto, response.isSuccessful()).fire();
    }

}
