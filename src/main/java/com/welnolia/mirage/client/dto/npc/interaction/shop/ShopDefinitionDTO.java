/*
 * Describes a shop interaction: the inherited header, a one-byte offer count and then each offer.
 * read links every offer back to this definition. The offers are kept in a HashSet, so the order
 * in which write sends them is unspecified.
 */
package com.welnolia.mirage.client.dto.npc.interaction.shop;

import com.welnolia.mirage.client.dto.npc.interaction.InteractionDefinitionDTO;
import com.welnolia.mirage.client.type.InteractionType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class ShopDefinitionDTO extends InteractionDefinitionDTO {

    /**
     * ShopOfferDTO does not override equals or hashCode, so membership is by identity and every
     * offer read from the stream is kept.
     */
    private HashSet<ShopOfferDTO> shopOfferDTOs = new HashSet<>();

    public ShopDefinitionDTO() {
    }

    public ShopDefinitionDTO(DataInputStream dataIn) throws IOException {
        this();
        read(dataIn);
    }

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        super.write(dataOut);
        // As with the enchanter, the count is a single byte and must be at most 127 to read back
        // as the same number.
        dataOut.writeByte(shopOfferDTOs.size());
        for (ShopOfferDTO shopOfferDTO : shopOfferDTOs) {
            shopOfferDTO.write(dataOut);
        }
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        super.read(dataIn);
        int numberOfShopOfferDTOs = dataIn.readByte();
        for (int i = 0; i < numberOfShopOfferDTOs; i++) {
            ShopOfferDTO shopOfferDTO = new ShopOfferDTO(dataIn);
            // The back-link is not serialized, so it is set here.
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
