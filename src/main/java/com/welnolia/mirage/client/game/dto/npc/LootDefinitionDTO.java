/*
 * Holds one loot entry tying a dropped item to an NPC definition, with an amount range and a drop
 * chance, and moves it over a data stream. write sends the id, the two amounts, the chance and
 * then the item definition, and read takes them back in that same order, so the two methods must
 * change together. The owning NPC is not part of the stream: NpcDefinitionDTO.read sets it on each
 * entry after building it.
 */
package com.welnolia.mirage.client.game.dto.npc;

import com.welnolia.mirage.client.game.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LootDefinitionDTO implements Sendable {

    private int lootDefinitionId;

    // Which is the NPCDefinition who drops this item?
    private NpcDefinitionDTO npcDefinitionDTO;

    // Which is the dropped item?
    private ItemDefinitionDTO itemDefinitionDTO;

    // Least amount to drop?
    private int leastAmount;
    // Most amount to drop?
    private int mostAmount;
    // Drop probability
    private float dropChance;


    /**
     * Defaults are id -1, no NPC or item, both amounts 0 and a drop chance of 1. itemDefinitionDTO
     * stays null until it is set or read, and write needs it set.
     */
    public LootDefinitionDTO() {
        this.lootDefinitionId = -1;
        this.npcDefinitionDTO = null;
        this.itemDefinitionDTO = null;
        this.leastAmount = 0;
        this.mostAmount = 0;
        this.dropChance = 1;
    }

    /**
     * The defaults run first, so npcDefinitionDTO stays null after read, because the stream does
     * not carry it.
     */
    public LootDefinitionDTO(DataInputStream dataIn) throws IOException {
        this();
        read(dataIn);
    }


    // ------------------------------------------------------------------------
    // Sendable overrides
    // ------------------------------------------------------------------------

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(this.lootDefinitionId);
        dataOut.writeInt(this.leastAmount);
        dataOut.writeInt(this.mostAmount);
        dataOut.writeFloat(this.dropChance);
        // The item definition goes last, nested, and is read back by
        // ItemDefinitionDTO.readItemDefinition.
        this.itemDefinitionDTO.write(dataOut);
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        // Each step reads the width write used, 4 bytes per int and 4 for the float, so 16 bytes
        // come before the nested item.
        this.lootDefinitionId = dataIn.readInt();
        this.leastAmount = dataIn.readInt();
        this.mostAmount = dataIn.readInt();
        this.dropChance = dataIn.readFloat();
        this.itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
    }


    // ------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------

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
