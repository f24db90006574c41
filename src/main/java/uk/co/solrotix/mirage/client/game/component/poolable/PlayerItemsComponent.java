/*
 * Holds a player's inventory, equipment, capacity and weight, with the item lists in arrays this
 * component owns.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class PlayerItemsComponent implements Component, Pool.Poolable {

    public int maximumCapacity;
    public int currentWeight;
    public Array<ItemDTO> inventory, equipment;

    public PlayerItemsComponent() {
        this.maximumCapacity = 0;
        this.currentWeight = 0;
        this.inventory = new Array<>();
        this.equipment = new Array<>();
    }

    /**
     * addAll appends to the owned arrays rather than replacing them, so load on an instance not
     * yet reset adds to what it already holds; the items themselves are shared, not copied.
     */
    public void load(Array<ItemDTO> inventory, Array<ItemDTO> equipment, int maximumCapacity, int currentWeight) {
        this.inventory.addAll(inventory);
        this.equipment.addAll(equipment);
        this.maximumCapacity = maximumCapacity;
        this.currentWeight = currentWeight;
    }

    @Override
    public void reset() {
        this.maximumCapacity = 0;
        this.currentWeight = 0;
        this.inventory.clear();
        this.equipment.clear();
    }
}
