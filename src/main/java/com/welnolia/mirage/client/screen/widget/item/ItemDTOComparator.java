/*
 * Sorts items by the id of their definition's item type, falling back to the item definition id
 * when the types tie, so items of one type sit together.
 */
package com.welnolia.mirage.client.screen.widget.item;

import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.util.AndroidUtils;

import java.util.Comparator;

public class ItemDTOComparator implements Comparator<ItemDTO> {

    @Override
    public int compare(ItemDTO o1, ItemDTO o2) {
        // Order by type
        int typeComp = AndroidUtils.compareInteger(o1.getItemDefinitionDTO().getItemType().getId(), o2.getItemDefinitionDTO().getItemType().getId());
        // Only a type tie lets the definition id decide the order.
        if (typeComp == 0) {
            // Order by identifier
            typeComp = AndroidUtils.compareInteger(o1.getItemDefinitionDTO().getItemDefinitionId(), o2.getItemDefinitionDTO().getItemDefinitionId());
        }
        return typeComp;
    }
}
