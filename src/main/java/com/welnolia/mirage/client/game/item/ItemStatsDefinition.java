/*
 * Base for the category-specific stats attached to an ItemDefinition; each subclass names its
 * ItemType and serializes its own fields through Sendable.
 */
package com.welnolia.mirage.client.game.item;

import com.welnolia.mirage.client.game.type.EquipmentSlotType;
import com.welnolia.mirage.client.game.type.ItemType;
import com.welnolia.mirage.client.game.util.Sendable;

public abstract class ItemStatsDefinition implements Sendable {

	/**
	 * Returns null unless a subclass overrides it, so stats with no equipment slot report none.
	 */
	public EquipmentSlotType getEquipmentSlotType() {
		return null;
	}

	public abstract ItemType getItemType();

}
