/*
 * Gives each kind of drawn element a layer number from 0 to 7; some constants share a number, such
 * as LOOT and ATTACKER_TARGET_INDICATOR at 2.
 */
package com.welnolia.mirage.client.game.type;

public enum SpriteLayer {

	LIQUID(0),
	
	BODY(1),
	
	LOOT(2),
	
	ATTACKER_TARGET_INDICATOR(2),
	
	CURRENT_TARGET_INDICATOR(3),
	
	CREATURE(4),
	
	CREATURE_ELITE(5),
	
	DAMAGE_SPARK(5),
	
	PROJECTILE(6),
	
	SPELL_EFFECT(7);
	
	public int number;
	
	private SpriteLayer(int number){
		this.number = number;
	}
	
}
