/*
 * Requests an NPC's bank contents and, on the response, refreshes the inventory's currency and
 * capacity and opens the bank table. load records the NPC's creature id, which is the only value
 * writeVars sends. readVars fills the capacity, currency and item fields, and doEvents wraps them
 * in a BankData for the bank table. reset empties the item list that readVars appends to, so items
 * from one response don't carry into the next.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.bank.AndroidBankTable;
import com.welnolia.mirage.client.screen.ingame.table.character.InventoryTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetBankDataCallback extends AbstractPoolableCallback {
    
    private int npcCreatureId;
    
    private float currentCapacity;
    private long currency;
    
    private float currentBankCapacity;
    private float maxBankCapacity;
    private Array<ItemDTO> itemDTOs = new Array<ItemDTO>();

    public GetBankDataCallback() {
        super(NetworkEvent.EVENT_GET_BANK_DATA, true);
    }
    
    /**
     * The entity needs a creature-data component. Returns this for chaining.
     */
    public GetBankDataCallback load(Entity npcEntity) {
        CreatureDataComponent creatureDataComp = getGameController().getComponentRetriever().CREATURE_DATA.get(npcEntity);
        npcCreatureId = creatureDataComp.creatureId;
        
        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The read order must match the stream: player capacity, currency, bank current and max
        // capacity, then a short item count and that many items.
        currentCapacity = dataIn.readFloat();
        currency = dataIn.readLong();
        
        currentBankCapacity = dataIn.readFloat();
        maxBankCapacity = dataIn.readFloat();
        
        // readShort is signed, so a count that arrives negative adds no items.
        int numberOfItems = dataIn.readShort();
        for (int i = 0; i < numberOfItems; i++) {
            itemDTOs.add(new ItemDTO(dataIn));
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(npcCreatureId);
    }

    @Override
    public void reset() {
        itemDTOs.clear();
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection)
            throws Exception {
        InventoryTable inventoryTable = ingameScreen.getAndroidCharacterTable().getInventoryTable();
        inventoryTable.setCurrency(currency);
        inventoryTable.setCapacity(currentCapacity, -1);
        
        // The bank table opens only while the loading table is still active; otherwise only the
        // inventory values above change.
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            AndroidBankTable androidBankTable = ingameScreen.getAndroidBankTable();
            androidBankTable.load(new BankData(npcCreatureId, currentCapacity, currency, currentBankCapacity, maxBankCapacity, itemDTOs));
            ingameScreen.setActiveTable(androidBankTable);
        }
    }
    
    /**
     * Snapshot of one bank response, which the bank table can then adjust item by item.
     */
    public class BankData {
        public int npcCreatureId;
        
        public float currentCapacity;
        public long currency;
        
        public float currentBankCapacity;
        public float maxBankCapacity;
        public Array<ItemDTO> itemDTOs;
        
        public BankData(int npcCreatureId, float currentCapacity, long currency, float currentBankCapacity, float maxBankCapacity, Array<ItemDTO> itemDTOs) {
            this.npcCreatureId = npcCreatureId;
            
            this.currentCapacity = currentCapacity;
            this.currency = currency;
            
            this.currentBankCapacity = currentBankCapacity;
            this.maxBankCapacity = maxBankCapacity;
            // This is a fresh Array holding the same references. Clearing the callback's list in
            // reset leaves this one intact, but the ItemDTO objects themselves are shared.
            this.itemDTOs = new Array<ItemDTO>();
            this.itemDTOs.addAll(itemDTOs);
        }
        
        /**
         * Null is ignored. A stackable item, or one equal to a listed entry, is matched by item
         * id, and the match's stack count is replaced, not summed: adding id 7 with 5 stacks onto
         * an id 7 entry with 3 stacks leaves 5. With no id match the item is appended, and any
         * other item is appended directly.
         */
        public void addItem(ItemDTO itemDTO) {
            if (itemDTO != null) {
                if (itemDTO.getItemDefinitionDTO().isStackable() || itemDTOs.contains(itemDTO, false)) {
                    boolean added = false;
                    for (ItemDTO existingItemDTO : itemDTOs) {
                        if (existingItemDTO.getItemId() == itemDTO.getItemId()) {
                            existingItemDTO.setStacks(itemDTO.getStacks());
                            added = true;
                            break;
                        }
                    }
                    
                    if (!added) {
                        itemDTOs.add(itemDTO);
                    }
                } else {
                    itemDTOs.add(itemDTO);
                }
            }
        }
        
        /**
         * Null is ignored. A stackable item, or one not equal to any listed entry, is matched by
         * item id and its stacks are subtracted: 10 minus 4 leaves 6, and removing 6 more reaches
         * 0, which drops the entry. With no id match nothing changes. A non-stackable item equal
         * to a listed entry is removed by equals.
         */
        public void removeItem(ItemDTO itemDTO) {
            if (itemDTO != null) {
                if (itemDTO.getItemDefinitionDTO().isStackable() || !itemDTOs.contains(itemDTO, false)) {
                    ItemDTO itemDTOToRemove = null;
                    for (ItemDTO existingItemDTO : itemDTOs) {
                        if (existingItemDTO.getItemId() == itemDTO.getItemId()) {
                            existingItemDTO.setStacks(existingItemDTO.getStacks() - itemDTO.getStacks());
                            if (existingItemDTO.getStacks() <= 0) {
                                itemDTOToRemove = existingItemDTO;
                            }
                            break;
                        }
                    }
                    
                    if (itemDTOToRemove != null) {
                        itemDTOs.removeValue(itemDTOToRemove, false);
                    }
                } else {
                    itemDTOs.removeValue(itemDTO, false);
                }
            }
        }
    }
}
