/*
 * Numbers the drawing layers 0 to 11 in declaration order, and maps a loot bag type to the layer
 * that shows that bag.
 */
package uk.co.solrotix.mirage.client.type;

import uk.co.solrotix.mirage.shared.statics.LootBagType;

public enum SpriteLayer {

	LIQUID(0),
	BODY(1),
	LOOT_OPENED(2),
	LOOT_NORMAL(3),
	LOOT_EQUIPMENT(4),
	ATTACKER_TARGET_INDICATOR(5),
	CURRENT_TARGET_INDICATOR(6),
	CREATURE(7),
	CREATURE_BIG(8),
	DAMAGE_SPARK(9),
	PROJECTILE(10),
	SPELL_EFFECT(11),
	;

	public int number;

	SpriteLayer(int number) {
		this.number = number;
	}

	/**
	 * A null argument throws NullPointerException at the switch; any constant that no case matches
	 * falls through to LOOT_OPENED, the same layer that LOOTED gets.
	 */
	public static SpriteLayer forLootBagType(LootBagType lootBagType) {
		switch(lootBagType) {
			case NORMAL: return LOOT_NORMAL;
			case EQUIPMENT: return LOOT_EQUIPMENT;
			case LOOTED: return LOOT_OPENED;
		}
		return LOOT_OPENED;
	}

}
