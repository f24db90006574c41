/*
 * Reply to a sell request holding a capacity value, a currency amount and the sold item. write and
 * read mirror each other field for field, and ItemDTO encodes itself after the float and the long.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.sellitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
public class SellItemResponse extends Response {

    @Getter private float currentCapacity;
    @Getter private long currency;
    @Getter private ItemDTO soldItem;

    public SellItemResponse build(float currentCapacity, long currency, ItemDTO soldItem) {
        this.currentCapacity = currentCapacity;
        this.currency = currency;
        this.soldItem = soldItem;
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeFloat(currentCapacity);
        out.writeLong(currency);
        // soldItem must be set before writing, since reset leaves it null and this call
        // dereferences it.
        soldItem.write(out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        currentCapacity = in.readFloat();
        currency = in.readLong();
        // Each read builds a new ItemDTO from the stream rather than reusing the previous one.
        soldItem = new ItemDTO(in);
    }

    @Override
    public void reset() {
        currentCapacity = 1.0F;
        currency = 0;
        soldItem = null;
    }

}
