/*
 * Orders items by the declaration order of their item type, then by definition id within the same
 * type. Two items that share both type and definition compare as equal, whatever their stacks or
 * other fields.
 */
package uk.co.solrotix.mirage.client.ui.component.item;

import java.util.Comparator;

import uk.co.solrotix.mirage.client.game.util.AndroidUtils;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class ItemDTOComparator implements Comparator<ItemDTO>
{
    @Override
    public int compare(ItemDTO first, ItemDTO second)
    {
        int compare = AndroidUtils.compareInteger(first.getItemDefinitionDTO().getItemType().ordinal(),
                second.getItemDefinitionDTO().getItemType().ordinal());

        if (compare != 0) return compare;

        return AndroidUtils.compareInteger(first.getItemDefinitionDTO().getItemDefinitionId(),
                second.getItemDefinitionDTO().getItemDefinitionId());
    }
}
