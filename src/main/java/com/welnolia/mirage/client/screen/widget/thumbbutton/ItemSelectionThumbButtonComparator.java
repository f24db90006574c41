/*
 * Orders item thumb buttons by item type id, then by definition id, and breaks remaining ties on
 * the elite flag; both buttons must hold an item.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.welnolia.mirage.client.game.util.AndroidUtils;

import java.util.Comparator;

public class ItemSelectionThumbButtonComparator implements Comparator<ItemSelectionThumbButton>{
	//sort order: Type -> id; Elite over base; ascending id order 
	@Override
	public int compare(ItemSelectionThumbButton o1, ItemSelectionThumbButton o2) {
		int typeComp = AndroidUtils.compareInteger(o1.getItemDTO().getItemDefinitionDTO().getItemType().getId(), o2.getItemDTO().getItemDefinitionDTO().getItemType().getId());
		if(typeComp == 0){
			int idComp = AndroidUtils.compareInteger(o1.getItemDTO().getItemDefinitionDTO().getItemDefinitionId(), o2.getItemDTO().getItemDefinitionDTO().getItemDefinitionId());
			if(idComp != 0) {
				typeComp = idComp;
			}
			else {
				// Arguments are swapped relative to the id checks, reversing the order for the
				// elite flag.
				typeComp = AndroidUtils.compareBoolean(o2.getItemDTO().isElite(), o1.getItemDTO().isElite());
			}
		}
		return typeComp;
	}
}
