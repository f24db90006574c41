/*
 * Answers an enchant request with a capacity value and the resulting item. The write method emits
 * the float and then hands the stream to the item's own write. The read method reads the float and
 * then builds a new ItemDTO straight from the stream. This only works if ItemDTO's stream
 * constructor consumes exactly what its write produced.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.enchantitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@Getter
@ToString
public class EnchantItemResponse extends Response {
    private float currentCapacity;
    /**
     * Must be non-null before write is called, since write calls this object's write method.
     */
    private ItemDTO enchantedItemDTO;

    /**
     * Constructor
     */
    public EnchantItemResponse() {
        super();
    }

    /**
     * Builds the response
     *
     * @param currentCapacity  current capacity
     * @param enchantedItemDTO enchanted item DTO
     * @return this
     */
    public EnchantItemResponse build(float currentCapacity, ItemDTO enchantedItemDTO) {
        this.currentCapacity = currentCapacity;
        this.enchantedItemDTO = enchantedItemDTO;

        return this;
    }

    /**
     * Write
     *
     * @param dataOutputStream output
     * @throws IOException exception
     */
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeFloat(this.currentCapacity);
        this.enchantedItemDTO.write(dataOutputStream);
    }

    /**
     * Read
     *
     * @param dataInputStream input
     * @throws IOException exception
     */
    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        this.currentCapacity = dataInputStream.readFloat();
        // Creates a fresh ItemDTO on every read instead of reusing the previous one.
        this.enchantedItemDTO = new ItemDTO(dataInputStream);
    }

    /**
     * Reset response
     */
    @Override
    public void reset() {
        // After reset the item is null, so build must be called again before this response can be
        // written.
        this.currentCapacity = 1;
        this.enchantedItemDTO = null;
    }
}
