/*
 * A single shop offer holding an id, a stack count, a currency amount, the offered item's
 * definition and a back-reference to the owning shop. write and read use the same fixed order: an
 * int id, an int stack count, a long currency, then the item definition. The owning shop is not
 * part of that data, so whoever decodes an offer has to set it, as ShopDefinitionDTO.read does.
 */
package com.welnolia.mirage.client.game.dto.npc.interaction.shop;

import com.welnolia.mirage.client.game.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShopOfferDTO implements Sendable {

    /**
     * Stays -1 until an id is assigned through the setter or read from the stream.
     */
    private int shopOfferId = -1;
    private ItemDefinitionDTO itemDefinitionDTO;
    private ShopDefinitionDTO shopDefinitionDTO;
    /**
     * The defaults of one stack and a currency of one apply only to offers built with the
     * no-argument constructor and never read; read overwrites both.
     */
    private int itemStacks = 1;
    private long currency = 1;

    public ShopOfferDTO() {
    }

    public ShopOfferDTO(
        DataInputStream dataIn
    ) throws IOException {
        this();
        read(dataIn);
    }

    @Override
    public void write(
        DataOutputStream dataOut
    ) throws IOException {
        // Any change to this field order must be mirrored in read, or every later field in the
        // stream is decoded from the wrong bytes.
        dataOut.writeInt(shopOfferId);
        dataOut.writeInt(itemStacks);
        dataOut.writeLong(currency);
        // itemDefinitionDTO must be set before write is called. The item is written last, so read
        // can hand the remaining bytes to ItemDefinitionDTO.readItemDefinition.
        itemDefinitionDTO.write(dataOut);
    }

    @Override
    public void read(
        DataInputStream dataIn
    ) throws IOException {
        shopOfferId = dataIn.readInt();
        itemStacks = dataIn.readInt();
        currency = dataIn.readLong();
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
