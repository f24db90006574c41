/*
 * Describes one possible item drop of an NPC and serializes it as a binary record. The record
 * holds the id, the least and most amounts and the drop chance, followed by the full item
 * definition inline. read consumes the fields in the same order and rebuilds the item with
 * ItemDefinitionDTO.readItemDefinition. The owning NPC is not in the stream; NpcDefinitionDTO.read
 * links it after each entry is read.
 */
package com.welnolia.mirage.client.dto.npc;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LootDefinitionDTO implements Sendable {


    /**
     * Stays -1 until read or setLootDefinitionId supplies a value.
     */
    private int lootDefinitionId = -1;

    // NPC which this loot is related to
    private NpcDefinitionDTO npcDefinitionDTO = null;

    // Item which can be dropped randomly
    private ItemDefinitionDTO itemDefinitionDTO = null;

    /**
     * Lower and upper bounds of the quantity dropped, each sent as an int.
     */
    private int leastAmount = 0;
    private int mostAmount = 0;
    /**
     * Defaults to 1f, which is the value written if it is never changed.
     */
    private float dropChance = 1f;


    public LootDefinitionDTO() {
    }


    /**
     * Reads at construction, so the stream must be positioned at the start of a loot record, item
     * included.
     */
    public LootDefinitionDTO( DataInputStream dataIn ) throws IOException {
        this();
        read(dataIn);
    }


    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(lootDefinitionId);
        dataOut.writeInt(leastAmount);
        dataOut.writeInt(mostAmount);
        // The loot fields come before the item, and itemDefinitionDTO must be set or the inline
        // item cannot be written.
        dataOut.writeFloat(dropChance);

        // Item definition is written inline after the loot fields
        itemDefinitionDTO.write(dataOut);
    }


    public void read(DataInputStream dataIn) throws IOException {
        // Same order as write: id, least, most, chance.
        lootDefinitionId = dataIn.readInt();
        leastAmount = dataIn.readInt();
        mostAmount = dataIn.readInt();
        dropChance = dataIn.readFloat();
        // The item comes last because write appends it after the four loot fields; the static
        // factory builds the item from the stream.
        itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
    }


    public int getLootDefinitionId() {
        return lootDefinitionId;
    }


    public void setLootDefinitionId(int lootDefinitionId) {
        this.lootDefinitionId = lootDefinitionId;
    }


    public NpcDefinitionDTO getNpcDefinitionDTO() {
        return npcDefinitionDTO;
    }


    public void setNpcDefinitionDTO(NpcDefinitionDTO npcDefinitionDTO) {
        this.npcDefinitionDTO = npcDefinitionDTO;
    }


    public ItemDefinitionDTO getItemDefinitionDTO() {
        return itemDefinitionDTO;
    }


    public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO) {
        this.itemDefinitionDTO = itemDefinitionDTO;
    }


    public int getLeastAmount() {
        return leastAmount;
    }


    public void setLeastAmount(int leastAmount) {
        this.leastAmount = leastAmount;
    }


    public int getMostAmount() {
        return mostAmount;
    }


    public void setMostAmount(int mostAmount) {
        this.mostAmount = mostAmount;
    }


    public float getDropChance() {
        return dropChance;
    }


    public void setDropChance(float dropChance) {
        this.dropChance = dropChance;
    }
}
