/*
 * Catalogues the in-app products sold through the Google Play store. Each entry pairs a product id
 * (sku) with the sprite region that draws its icon, a display label, an offer label, a short
 * effect line and a longer description. Products come in families that share a sprite region and
 * effect line and differ by quantity, label and offer text. Only the single-scroll entry of each
 * bonus family and the hero slot and supporter scrolls carry a description; the rest leave it
 * empty. findBySku turns a product id back into its constant, or null.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum GooglePlayStoreSku {
	/**
	 * Each bonus family follows the same layout: the single scroll is the only one with a
	 * description, and the 10 and 25 packs add an offer label naming free extra scrolls.
	 */
	EXPERIENCE_SCROLL_1("experience.scroll.1", "consumable-0", "Experience Scroll", "",
			"125% Experience",
			"A one use scroll that can be activated to provide a realm-wide experience bonus "
			+ "for one hour. Realm wide bonuses affect everyone playing and are announced as "
			+ "events in the chat upon activation. Scrolls can be traded with other players, "
			+ "deposited in the bank, and can be used whenever and wherever you like. Scrolls "
			+ "are consumed upon activation."),
	/**
	 * Bundle entries reuse the family's sprite region and effect line, so their icon and effect
	 * text match the single scroll's and only the label tells them apart.
	 */
	EXPERIENCE_SCROLL_3("experience.scroll.3", "consumable-0", "Experience Scroll x 3", "", "125% Experience", ""), 
	EXPERIENCE_SCROLL_5("experience.scroll.5", "consumable-0", "Experience Scroll x 5", "", "125% Experience", ""), 
	EXPERIENCE_SCROLL_10("experience.scroll.10", "consumable-0", "Experience Scroll x 10", "+ 1 free!", "125% Experience", ""), 
	EXPERIENCE_SCROLL_25("experience.scroll.25", "consumable-0", "Experience Scroll x 25", "+ 3 free!", "125% Experience", ""), 
	
	SKILL_SCROLL_1("skill.scroll.1", "consumable-3", "Skill Scroll", "", "125% Skill Training", "A one use scroll that can be activated to provide a realm-wide skill training bonus "
			+ "for one hour. Realm wide bonuses affect everyone playing and are announced as "
			+ "events in the chat upon activation. Scrolls can be traded with other players, "
			+ "deposited in the bank, and can be used whenever and wherever you like. Scrolls "
			+ "are consumed upon activation."), 
	SKILL_SCROLL_3("skill.scroll.3", "consumable-3", "Skill Scroll x 3", "", "125% Skill Training", ""), 
	SKILL_SCROLL_5("skill.scroll.5", "consumable-3", "Skill Scroll x 5", "", "125% Skill Training", ""), 
	SKILL_SCROLL_10("skill.scroll.10", "consumable-3", "Skill Scroll x 10", "+ 1 free!", "125% Skill Training", ""), 
	SKILL_SCROLL_25("skill.scroll.25", "consumable-3", "Skill Scroll x 25", "+ 3 free!", "125% Skill Training", ""), 
	
	/**
	 * Potion scrolls are the only bonus family whose effect line reads 150% rather than 125%.
	 */
	POTION_SCROLL_1("potion.scroll.1", "consumable-5", "Potion Scroll", "", "150% Potion Effectiveness", "A one use scroll that can be activated to provide a realm-wide potion effectiveness bonus "
			+ "for one hour. Realm wide bonuses affect everyone playing and are announced as "
			+ "events in the chat upon activation. Scrolls can be traded with other players, "
			+ "deposited in the bank, and can be used whenever and wherever you like. Scrolls "
			+ "are consumed upon activation."), 
	POTION_SCROLL_3("potion.scroll.3", "consumable-5", "Potion Scroll x 3", "", "150% Potion Effectiveness", ""), 
	POTION_SCROLL_5("potion.scroll.5", "consumable-5", "Potion Scroll x 5", "", "150% Potion Effectiveness", ""), 
	POTION_SCROLL_10("potion.scroll.10", "consumable-5", "Potion Scroll x 10", "+ 1 free!", "150% Potion Effectiveness", ""), 
	POTION_SCROLL_25("potion.scroll.25", "consumable-5", "Potion Scroll x 25", "+ 3 free!", "150% Potion Effectiveness", ""), 
	
	CURRENCY_SCROLL_1("currency.scroll.1", "consumable-2", "Currency Scroll", "", "125% Currency Drops", "A one use scroll that can be activated to provide a realm-wide currency drop bonus "
			+ "for one hour. Realm wide bonuses affect everyone playing and are announced as "
			+ "events in the chat upon activation. Scrolls can be traded with other players, "
			+ "deposited in the bank, and can be used whenever and wherever you like. Scrolls "
			+ "are consumed upon activation."), 
	CURRENCY_SCROLL_3("currency.scroll.3", "consumable-2", "Currency Scroll x 3", "", "125% Currency Drops", ""), 
	CURRENCY_SCROLL_5("currency.scroll.5", "consumable-2", "Currency Scroll x 5", "", "125% Currency Drops", ""), 
	CURRENCY_SCROLL_10("currency.scroll.10", "consumable-2", "Currency Scroll x 10", "+ 1 free!", "125% Currency Drops", ""), 
	CURRENCY_SCROLL_25("currency.scroll.25", "consumable-2", "Currency Scroll x 25", "+ 3 free!", "125% Currency Drops", ""), 
	
	DROP_SCROLL_1("drop.scroll.1", "consumable-7", "Drop Rate Scroll", "", "125% Item Drop Rate", "A one use scroll that can be activated to provide a realm-wide item drop rate bonus "
			+ "for one hour. Realm wide bonuses affect everyone playing and are announced as "
			+ "events in the chat upon activation. Scrolls can be traded with other players, "
			+ "deposited in the bank, and can be used whenever and wherever you like. Scrolls "
			+ "are consumed upon activation."), 
	DROP_SCROLL_3("drop.scroll.3", "consumable-7", "Drop Rate Scroll x 3", "", "125% Item Drop Rate", ""), 
	DROP_SCROLL_5("drop.scroll.5", "consumable-7", "Drop Rate Scroll x 5", "", "125% Item Drop Rate", ""), 
	DROP_SCROLL_10("drop.scroll.10", "consumable-7", "Drop Rate Scroll x 10", "+ 1 free!", "125% Item Drop Rate", ""), 
	DROP_SCROLL_25("drop.scroll.25", "consumable-7", "Drop Rate Scroll x 25", "+ 3 free!", "125% Item Drop Rate", ""), 
	
	/**
	 * The gender and rename scrolls have neither an offer label nor a description, so both getters
	 * return empty strings for them.
	 */
	GENDER_SCROLL_1("gender.scroll.1", "consumable-11", "Change Hero Gender Scroll", "", "Change Hero Gender", ""), 
	RENAME_SCROLL_1("rename.scroll.1", "consumable-9", "Rename Hero Scroll", "", "Rename Hero", ""), 
	
	/**
	 * Unlike the other families, this constant's name has no quantity suffix, though its sku still
	 * ends in .1.
	 */
	HERO_SLOT_SCROLL("heroslot.scroll.1", "consumable-8", "Hero Slot Scroll", "", "+1 Hero Slot",
			"A one use scroll that can be activated to permanently upgrade your account with an additional hero slot. "
			+ "Scrolls can be traded with other players, deposited in the bank, and can be used whenever and wherever "
			+ "you like. Scrolls are consumed upon activation."),
	
	/**
	 * Set apart from the bonus families by its own sprite region and an effect line that names a
	 * number of days rather than a percentage.
	 */
	SUPPORTER_SCROLL("supporter.scroll.1", "consumable-1", "Supporter Scroll", "", "+30 Days",
			"A one use scroll that can be activated to grant your account +30 days of supporter status. Supporters are given 100 "
			+ "extra bank slots, 50 more friend slots and a gold star to distinguish them as a supporter (more perks coming soon). "
			+ "This scroll is here if you want to go the extra mile supporting the game through it's development. Scrolls can be traded "
			+ "with other players, deposited in the bank, and can be used whenever and wherever you like. Scrolls are consumed upon activation.");
	
	/**
	 * All six strings are set once in the constructor; empty strings are used where an entry has
	 * no offer or description.
	 */
	private final String sku, spriteRegion, label, offerLabel, effect, description;
	
	public String getSku() {
		return sku;
	}
	
	public String getSpriteRegion() {
		return spriteRegion;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Empty for every entry except the 10 and 25 packs, which read "+ 1 free!" and "+ 3 free!".
	 */
	public String getOfferLabel() {
		return offerLabel;
	}
	
	public String getEffect() {
		return effect;
	}
	
	/**
	 * Non-empty only for the single bonus scrolls and the hero slot and supporter scrolls.
	 */
	public String getDescription() {
		return description;
	}
	
	private GooglePlayStoreSku(final String sku, final String spriteRegion, final String label, final String offerLabel, final String effect, final String description) {
		this.sku = sku;
		this.spriteRegion = spriteRegion;
		this.label = label;
		this.offerLabel = offerLabel;
		this.effect = effect;
		this.description = description;
	}
	
	/**
	 * Compares each constant's sku with a case-sensitive equals, so "skill.scroll.10" returns
	 * SKILL_SCROLL_10 while "Skill.Scroll.10" returns null. A null argument also yields null,
	 * since equals(null) is false.
	 */
	public static GooglePlayStoreSku findBySku(final String sku) {
		// values() returns a fresh copy of the array on each call, so the loop reads its own
		// snapshot.
		final GooglePlayStoreSku[] skus = values();
		for(int i = 0; i < skus.length; i++)
			if(skus[i].sku.equals(sku))
				return skus[i];
		
		return null;
	}
}
