/*
 * Keeps two countdown values, food and potion, which each update lowers toward zero by the frame
 * time; load seeds them from a CooldownDTO and getCooldown reads the one matching an item type.
 */
package com.welnolia.mirage.client.game.system.engine;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.dto.player.hero.CooldownDTO;
import com.welnolia.mirage.client.screen.widget.thumbbutton.HotkeyThumbButton;
import com.welnolia.mirage.client.type.ItemType;

public class CooldownSystem extends EntitySystem {

	private Array<HotkeyThumbButton> hotkeyButtons;
	
	public float food;
	public float potion;
	
	public CooldownSystem() {
		hotkeyButtons = new Array<HotkeyThumbButton>();
		
		food = 0f;
		potion = 0f;
		
	}

	@Override
	public void update(float deltaTime) {
		// Clamped so a value never goes negative: 0.3 with a delta of 0.5 becomes 0.
		if(food > 0) food = Math.max(food -= deltaTime, 0f);
		if(potion > 0) potion = Math.max(potion -= deltaTime, 0f);
	}
	
	public void addHotkeyThumbButton(HotkeyThumbButton hotkeyThumbButton) {
		hotkeyButtons.add(hotkeyThumbButton);
	}
	
	/**
	 * Item types other than FOOD and POTION report 0.
	 */
	public float getCooldown(ItemType itemType) {
		float value = 0f;
		switch(itemType) {
		case FOOD:				
			value = food;		
			break;
		case POTION:
			value = potion;
			break;
		default:
			break;
		}
		return value;
	}
	
	public void load(CooldownDTO cooldownDTO) {
		this.food = cooldownDTO.getFood();
		this.potion = cooldownDTO.getPotion();
		// Loaded values above 1 gain one extra unit, so 2.5 becomes 3.5 while 0.8 stays 0.8.
		if(this.food > 1) this.food += 1f;
		if(this.potion > 1) this.potion += 1f;
	}
	
}
