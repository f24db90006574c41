/*
 * Describes an enchanter interaction: the inherited header, two int bounds, a one-byte offer count
 * and then each offer. read rebuilds the offers into a map keyed by offer id and links each one
 * back to this definition. write sends the offers in the map's iteration order, which carries no
 * meaning because read keys them by id again.
 */
package com.welnolia.mirage.client.dto.npc.interaction.enchanter;

import com.welnolia.mirage.client.dto.npc.interaction.InteractionDefinitionDTO;
import com.welnolia.mirage.client.type.InteractionType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class EnchanterDefinitionDTO extends InteractionDefinitionDTO {

    private int lowerBounds;
    private int upperBounds;
    /**
     * Keyed by enchantOfferId, so each id can hold only one offer.
     */
    private HashMap<Integer, EnchantOfferDTO> enchantOfferDTOs = new HashMap<>();

    public EnchanterDefinitionDTO() {
    }

    public EnchanterDefinitionDTO(DataInputStream dataIn) throws IOException {
        this();
        read(dataIn);
    }

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        // The header has to come first, because readInteractionDefinition and super.read expect it
        // there.
        super.write(dataOut);
        dataOut.writeInt(lowerBounds);
        dataOut.writeInt(upperBounds);
        // Only the low 8 bits of the size are written and read back signed, so the count must be
        // at most 127. For example, 200 offers are written as the byte 0xC8 and read back as -56,
        // so read's loop does not run.
        dataOut.writeByte(enchantOfferDTOs.size());
        for (EnchantOfferDTO enchantOfferDTO : enchantOfferDTOs.values()) {
            enchantOfferDTO.write(dataOut);
        }
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        super.read(dataIn);
        lowerBounds = dataIn.readInt();
        upperBounds = dataIn.readInt();
        // A zero or negative count reads no offers.
        int numberOfShopOfferDTOs = dataIn.readByte();
        for (int i = 0; i < numberOfShopOfferDTOs; i++) {
            EnchantOfferDTO enchantOfferDTO = new EnchantOfferDTO(dataIn);
            // The back-reference is not in the stream, so it is restored here.
            enchantOfferDTO.setEnchanterDefinitionDTO(this);
            // If two offers share an id, the later one replaces the earlier one in the map, even
            // though both were read from the stream.
            enchantOfferDTOs.put(enchantOfferDTO.getEnchantOfferId(), enchantOfferDTO);
        }
    }

    @Override
    public InteractionType getInteractionType() {
        return InteractionType.ENCHANTER;
    }

    public HashMap<Integer, EnchantOfferDTO> getEnchantOfferDTOs() {
        return enchantOfferDTOs;
    }

    public void setEnchantOfferDTOs(HashMap<Integer, EnchantOfferDTO> enchantOfferDTOs) {
        // Swaps in the given map as it is; the offers in it keep whatever back-reference they
        // already had.
        this.enchantOfferDTOs = enchantOfferDTOs;
    }

    public int getLowerBounds() {
        return lowerBounds;
    }

    public void setLowerBounds(int lowerBounds) {
        this.lowerBounds = lowerBounds;
    }

    public int getUpperBounds() {
        return upperBounds;
    }

    public void setUpperBounds(int upperBounds) {
        this.upperBounds = upperBounds;
    }
}
