/*
 * Defines each vocation's per-level and starting stamina and spirit, colours, description,
 * starting weapon and shield ids, regeneration and experience modifiers; forId returns null for an
 * unknown id.
 */
package com.welnolia.mirage.client.type;

import com.badlogic.gdx.graphics.Color;

public enum Vocation {
	/**
	 * NONE uses id -1, so forId(-1) returns it rather than null; its stamina, spirit and
	 * regeneration values are 0 and both experience modifiers are 1.
	 */
	NONE(-1, "None", 0, 0, 0, 0, Color.WHITE, Color.WHITE, "", -1, -1, 0, 0, 1, 1),
	KNIGHT(0, "Knight", 3, 1, 5, 1, Color.CYAN, Color.valueOf("#008989"), "Melee weapons and heavy armour", 9, 14, 4, 1, 1.2f, 0.8f),
	/**
	 * Attack and defense experience modifiers mirror the knight's, 0.8f and 1.2f against 1.2f and
	 * 0.8f, while the ranger keeps 1 for both.
	 */
	MAGE(1, "Mage", 1, 3, 5, 1, Color.ORANGE, Color.valueOf("#b47500"), "Spellcasting and light armour", 13, -1, 2, 4, 0.8f, 1.2f),
	RANGER(2, "Ranger", 2, 2, 5, 1, Color.PINK, Color.valueOf("#ae477a"), "Ranged weapons and medium armour", 10, -1, 3, 2, 1, 1);
	
	public int id;
	public String name;
	public int staminaPerLevel;
	public int spiritPerLevel;
	public int startingStamina;
	public int startingSpirit;
	public Color color;
	/**
	 * Built with Color.valueOf from a hex string for the playable vocations; NONE reuses
	 * Color.WHITE.
	 */
	public Color darkColor;
	public String description;
	public int startingWeaponId;
	public int startingShieldId;
	public int healthRegen;
	public int manaRegen;
	public float attackExpModifier;
	public float defenseExpModifier;
	
	private Vocation(int id, String name, int staminaPerLevel, int spiritPerLevel, int startingStamina, int startingSpirit, Color color, Color darkColor, String description,
			int startingWeaponId, int startingShieldId, int healthRegen, int manaRegen, float attackExpModifier, float defenseExpModifier) {
		this.id = id;
		this.name = name;
		this.staminaPerLevel = staminaPerLevel;
		this.spiritPerLevel = spiritPerLevel;
		this.startingStamina = startingStamina;
		this.startingSpirit = startingSpirit;
		this.color = color;
		this.darkColor = darkColor;
		this.description = description;
		this.startingWeaponId = startingWeaponId;
		this.startingShieldId = startingShieldId;
		this.healthRegen = healthRegen;
		this.manaRegen = manaRegen;
		this.attackExpModifier = attackExpModifier;
		this.defenseExpModifier = defenseExpModifier;
	}
	
	public static final Vocation forId(int id) {
    	for(Vocation vocation : values()) {
    		if(vocation.id == id) return vocation;
    	}
    	
    	return null;
    }
}
