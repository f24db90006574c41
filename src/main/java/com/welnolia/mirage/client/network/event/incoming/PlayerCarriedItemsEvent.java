/*
 * Loads the player's carried items from the server. readVars reads current and maximum capacity
 * and a count of item records, sorting each parsed item into an equipped list or an inventory
 * list. doWork hands the equipped list, and the inventory with its capacities, to the game screen.
 * reset empties both lists, so a reused instance starts fresh.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.type.ItemLocation;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class PlayerCarriedItemsEvent extends AbstractIngamePoolableEvent {

    private Array<ItemDTO> equippedItemDTOs = new Array<ItemDTO>();
    private Array<ItemDTO> inventoryItemDTOs = new Array<ItemDTO>();
    private int currentCapacity;
    private int maxCapacity;

    public PlayerCarriedItemsEvent(GameController gameController, EventFactory eventFactory) {
        super(34, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        currentCapacity = dataIn.readShort();
        maxCapacity = dataIn.readShort();
        // A count of zero leaves both lists empty, and the screen still receives them.
        int numberOfItems = dataIn.readShort();
        for (int i = 0; i < numberOfItems; i++) {
            ItemDTO itemDTO = new ItemDTO(dataIn);
            // Any item whose location is not the equipped id goes to the inventory list.
            if (itemDTO.getItemLocation() == ItemLocation.EQUIPPED.id) {
                equippedItemDTOs.add(itemDTO);
            } else {
                inventoryItemDTOs.add(itemDTO);
            }
        }
    }

    @Override
    public void doWork() throws Exception {
        gameController.getGameScreen().setEquipment(equippedItemDTOs);
        gameController.getGameScreen().appendInventory(inventoryItemDTOs, currentCapacity, maxCapacity);
    }

    @Override
    public void reset() {
        equippedItemDTOs.clear();
        inventoryItemDTOs.clear();
    }
}
