/*
 * Holds a player's inventory and equipment lists together with a weight limit and the current
 * weight.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.dto.item.ItemDTO;

public class PlayerItemsComponent implements Component, Pool.Poolable {

	public int maximumCapacity = 0;
    public int currentWeight = 0;

    public Array<ItemDTO> inventory = new Array<>();
    public Array<ItemDTO> equipment = new Array<>();

	public PlayerItemsComponent() {
	}
	
	/**
	 * Appends to the lists rather than replacing them, so loading twice without a reset in between
	 * stacks the items. reset zeroes both numbers and clears both lists.
	 */
	public void load(Array<ItemDTO> inventory, Array<ItemDTO> equipment, int maximumCapacity, int currentWeight) {
		this.inventory.addAll(inventory);
		this.equipment.addAll(equipment);
		this.maximumCapacity = maximumCapacity;
		this.currentWeight = currentWeight;
	}

	@Override
	public void reset() {
		maximumCapacity = 0;
		currentWeight = 0;
		inventory.clear();
		equipment.clear();
	}
}
