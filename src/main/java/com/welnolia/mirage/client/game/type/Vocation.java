/*
 * Describes each character vocation: per-level and starting stats, libGDX colours, sprite id lists
 * for back, body and head by sex, starting equipment ids, regeneration values and experience
 * modifiers. NONE has id -1, white colours, zero stats and empty sprite arrays. forId scans the
 * four constants and returns null for any id outside -1 to 2.
 */
package com.welnolia.mirage.client.game.type;

import com.badlogic.gdx.graphics.Color;

public enum Vocation {
	
	/**
	 * NONE's sprite arrays are empty, so code reading their first element must handle this
	 * vocation separately.
	 */
	NONE(-1, "None", 0, 0, 0, 0, Color.WHITE, Color.WHITE, "", new int[0], new int[0], 0, new int[0], new int[0], 0, new int[0], -1, -1, 0, 0, 0, 1f, 1f),
	
	/**
	 * The three playable vocations each list -1 first in backSprites and maleHeadSprites; MAGE and
	 * RANGER set startingShieldId to -1 where KNIGHT gives 14. Colours come from libGDX constants
	 * and from hex strings parsed by Color.valueOf.
	 */
	KNIGHT(0, "Knight", 3, 1, 5, 1, Color.CYAN, Color.valueOf("#008989"), "Melee weapons and heavy armour", new int[]{-1, 4,5}, new int[]{1}, 0, new int[]{-1,40,41,2,11,39,13,38,3}, new int[]{4}, 6, new int[]{5,8}, 9, 14, 4, 1, 37, 1.2f, 0.8f),
	
	MAGE(1, "Mage", 1, 3, 5, 1, Color.ORANGE, Color.valueOf("#b47500"), "Spellcasting and light armour", new int[]{-1, 9}, new int[]{6}, 0, new int[]{-1,40,41,2,11,39,13,38,10}, new int[]{4}, 6, new int[]{5,8}, 13, -1, 2, 4, 43, 0.8f, 1.2f),
	
	RANGER(2, "Ranger", 2, 2, 5, 1, Color.PINK, Color.valueOf("#ae477a"), "Ranged weapons and medium armour", new int[]{-1, 8}, new int[]{7}, 0, new int[]{-1,40,41,2,11,39,13,38}, new int[]{4}, 6, new int[]{5,8}, 10, -1, 3, 2, 44, 1f, 1f);

	public int id;
	public String name;
	public int staminaPerLevel;
	public int spiritPerLevel;
	public int startingStamina;
	public int startingSpirit;
	public Color color;
	public Color darkColor;
	public String description;
	/**
	 * The arrays are public and held by reference in the constants, so changing an element changes
	 * it for every use of that vocation.
	 */
	public int[] backSprites;
	public int[] maleBodySprites;
	public int maleSkinSprite;
	public int[] maleHeadSprites;
	public int[] femaleBodySprites;
	public int femaleSkinSprite;
	public int[] femaleHeadSprites;
	public int startingWeaponId;
	public int startingShieldId;
	public int healthRegen;
	public int manaRegen;
	public int rewardBackSprite;
	
	/**
	 * KNIGHT uses 1.2 and 0.8, MAGE 0.8 and 1.2, RANGER 1 and 1, so each pair sums to 2.
	 */
	public float attackExpModifier;
	public float defenseExpModifier;
	
	/**
	 * Takes 23 arguments in field order; swapping adjacent int parameters such as healthRegen and
	 * manaRegen would still compile, so each constant's argument order must be checked by hand.
	 */
	private Vocation(int id, String name, int staminaPerLevel, int spiritPerLevel, int startingStamina, int startingSpirit, Color color, Color darkColor, String description, int[] backSprites, int[] maleBodySprites, int maleSkinSprite, int[] maleHeadSprites, int[] femaleBodySprites, int femaleSkinSprite, int[] femaleHeadSprites, int startingWeaponId, int startingShieldId, int healthRegen, int manaRegen, int rewardBackSprite, float attackExpModifier, float defenseExpModifier){
		this.id = id;
		this.name = name;
		this.staminaPerLevel = staminaPerLevel;
		this.spiritPerLevel = spiritPerLevel;
		this.startingStamina = startingStamina;
		this.startingSpirit = startingSpirit;
		this.color = color;
		this.darkColor = darkColor;
		this.description = description;
		this.backSprites = backSprites;
		this.maleBodySprites = maleBodySprites;
		this.maleSkinSprite = maleSkinSprite;
		this.maleHeadSprites = maleHeadSprites;
		this.femaleBodySprites = femaleBodySprites;
		this.femaleSkinSprite = femaleSkinSprite;
		this.femaleHeadSprites = femaleHeadSprites;
		this.startingWeaponId = startingWeaponId;
		this.startingShieldId = startingShieldId;
		this.healthRegen = healthRegen;
		this.manaRegen = manaRegen;
		this.rewardBackSprite = rewardBackSprite;
		this.attackExpModifier = attackExpModifier;
		this.defenseExpModifier = defenseExpModifier;
	}
	
	public static final Vocation forId(int id){
		for(Vocation vocation : values())
			if(vocation.id == id)
				return vocation;
		
		return null;
	}
	
}
