/*
 * Holds one shop offer: an id, an int stack count, a long currency amount and an item definition.
 * These are serialized in that order, with the item definition last, written through its own write
 * and rebuilt through ItemDefinitionDTO.readItemDefinition. The owning shop link is not written;
 * ShopDefinitionDTO.read sets it. Because equals and hashCode are not overridden, two offers with
 * equal fields are still distinct members of a shop's set.
 */
package com.welnolia.mirage.client.dto.npc.interaction.shop;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShopOfferDTO implements Sendable {

    /**
     * Has no default, and write calls its write method, so it must be set before writing.
     */
    private ItemDefinitionDTO itemDefinitionDTO;
    
    private ShopDefinitionDTO shopDefinitionDTO;
    
    private int shopOfferId = -1;
    /**
     * The defaults of 1 apply only until read or a setter replaces them.
     */
    private int itemStacks = 1;
    private long currency = 1;

    public ShopOfferDTO() {
    }

    public ShopOfferDTO(DataInputStream dataIn) throws IOException {
        this();
        read(dataIn);
    }

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(shopOfferId);
        dataOut.writeInt(itemStacks);
        // Written as a full 8-byte long, unlike the int fields around it.
        dataOut.writeLong(currency);
        itemDefinitionDTO.write(dataOut);
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        shopOfferId = dataIn.readInt();
        itemStacks = dataIn.readInt();
        currency = dataIn.readLong();
        // Must stay last to match the order in write.
        itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
    }

    public int getShopOfferId() {
        return shopOfferId;
    }

    public void setShopOfferId(int shopOfferId) {
        this.shopOfferId = shopOfferId;
    }

    public ItemDefinitionDTO getItemDefinitionDTO() {
        return itemDefinitionDTO;
    }

    public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO) {
        this.itemDefinitionDTO = itemDefinitionDTO;
    }

    public int getItemStacks() {
        return itemStacks;
    }

    public void setItemStacks(int itemStacks) {
        this.itemStacks = itemStacks;
    }

    public long getCurrency() {
        return currency;
    }

    public void setCurrency(long currency) {
        this.currency = currency;
    }

    public ShopDefinitionDTO getShopDefinitionDTO() {
        return shopDefinitionDTO;
    }

    public void setShopDefinitionDTO(ShopDefinitionDTO shopDefinitionDTO) {
        this.shopDefinitionDTO = shopDefinitionDTO;
    }
}
