/*
 * Shop interaction definition that serialises its base fields followed by a list of shop offers.
 * write emits the base data, then a one-byte offer count, then each offer in set iteration order.
 * read consumes the same layout and links every decoded offer back to this definition.
 */
package com.welnolia.mirage.client.game.dto.npc.interaction.shop;

import com.welnolia.mirage.client.game.dto.npc.interaction.InteractionDefinitionDTO;
import com.welnolia.mirage.client.game.type.InteractionType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class ShopDefinitionDTO extends InteractionDefinitionDTO {

    /**
     * read adds decoded offers to this existing set without clearing it first, so reading into an
     * instance that already holds offers keeps the earlier ones.
     */
    private HashSet<ShopOfferDTO> shopOfferDTOs = new HashSet<>();

    public ShopDefinitionDTO() {
    }

    public ShopDefinitionDTO(
        DataInputStream dataIn
    ) throws IOException {
        this();
        read(dataIn);
    }

    @Override
    public void write(
        DataOutputStream dataOut
    ) throws IOException {
        super.write(dataOut);
        // The count goes out as a single byte ahead of the offers, and read relies on it to know
        // how many offers follow.
        dataOut.writeByte(shopOfferDTOs.size());
        for (ShopOfferDTO shopOfferDTO: shopOfferDTOs)
            shopOfferDTO.write(dataOut);
    }

    @Override
    public void read(
        DataInputStream dataIn
    ) throws IOException {
        // The base fields come first in the stream, so super.read must run before the offer count
        // is read, matching the order in write.
        super.read(dataIn);
        int numberOfShopOfferDTOs = dataIn.readByte();

        for (int i=0; i<numberOfShopOfferDTOs; i++) {
            ShopOfferDTO shopOfferDTO = new ShopOfferDTO(dataIn);
            // The owning shop is not part of an offer's stream data, so the back-reference is
            // restored here after each offer is decoded.
            shopOfferDTO.setShopDefinitionDTO(this);
            shopOfferDTOs.add(shopOfferDTO);
        }
    }

    @Override
    public InteractionType getInteractionType() {
        return InteractionType.SHOP;
    }

    public HashSet<ShopOfferDTO> getShopOfferDTOs() {
        return shopOfferDTOs;
    }

    public void setShopOfferDTOs(HashSet<ShopOfferDTO> shopOfferDTOs) {
        this.shopOfferDTOs = shopOfferDTOs;
    }
}
