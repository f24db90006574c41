/*
 * Defines an enchanter NPC interaction together with its enchant offers. write sends the inherited
 * interaction fields, two int bounds, a one-byte offer count and each offer's full record. read
 * mirrors that order. It builds each offer from the stream, links the offer back to this
 * enchanter, and stores it keyed by its own offer id. The interaction kind is always ENCHANTER.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

import uk.co.solrotix.mirage.shared.statics.NpcInteraction;

public class EnchanterDefinitionDTO extends InteractionDefinitionDTO
{
    private int lowerBounds;
    private int upperBounds;

    /**
     * Keys come from each offer's id, and write sends only the values. A reader therefore rebuilds
     * the keys from the offer ids, and two offers sharing an id collapse into one entry.
     */
    private HashMap<Integer, EnchantOfferDTO> enchantOfferDTOs = new HashMap<>();

    /*
    ================================================================================
    Mutators
    ================================================================================
     */
    public void setEnchantOfferDTOs(HashMap<Integer, EnchantOfferDTO> enchantOfferDTOs)
    {
        this.enchantOfferDTOs = enchantOfferDTOs;
    }

    public void setLowerBounds(int lowerBounds)
    {
        this.lowerBounds = lowerBounds;
    }

    public void setUpperBounds(int upperBounds)
    {
        this.upperBounds = upperBounds;
    }

    /*
    ================================================================================
    Accessors
    ================================================================================
     */
    public HashMap<Integer, EnchantOfferDTO> getEnchantOfferDTOs()
    {
        return enchantOfferDTOs;
    }

    public int getLowerBounds()
    {
        return lowerBounds;
    }

    public int getUpperBounds()
    {
        return upperBounds;
    }

    public EnchanterDefinitionDTO() {}

    public EnchanterDefinitionDTO(DataInputStream dataInputStream) throws IOException
    {
        this();
        read(dataInputStream);
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException
    {
        super.write(dataOutputStream);

        dataOutputStream.writeInt(lowerBounds);
        dataOutputStream.writeInt(upperBounds);

        // The count is a single byte that readByte sign-extends, so it must stay within 0..127.
        // For example, 128 offers would read back as -128, the loop would not run, and the offer
        // records would be left unread.
        dataOutputStream.writeByte(enchantOfferDTOs.size());
        for (EnchantOfferDTO enchantOfferDTO : enchantOfferDTOs.values())
            enchantOfferDTO.write(dataOutputStream);
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException
    {
        super.read(dataInputStream);

        lowerBounds = dataInputStream.readInt();
        upperBounds = dataInputStream.readInt();

        int numberEnchantOffers = dataInputStream.readByte();
        for (int enchantOfferIdx = 0; enchantOfferIdx < numberEnchantOffers; ++enchantOfferIdx)
        {
            // The offer consumes its fixed fields and nested item from the stream, and only then
            // receives its enchanter back-link.
            EnchantOfferDTO enchantOfferDTO = new EnchantOfferDTO(dataInputStream);
            enchantOfferDTO.setEnchanterDefinitionDTO(this);
            // put replaces any earlier offer that has the same id.
            enchantOfferDTOs.put(enchantOfferDTO.getEnchantOfferId(), enchantOfferDTO);
        }
    }

    @Override
    public NpcInteraction getNpcInteraction() {
        return NpcInteraction.ENCHANTER;
    }
}
