/*
 * Reply to a purchase carrying the buyer's capacity value, currency total and the bought item,
 * written as a float, then a long, then the item's own encoding.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
public class PurchaseItemResponse extends Response {
    @Getter
    private float currentCapacity;

    @Getter
    private long currency;

    @Getter
    private ItemDTO purchasedItem;

    public PurchaseItemResponse build(
            final float currentCapacity,
            final long currency,
            final ItemDTO purchasedItem) {
        this.currentCapacity = currentCapacity;
        this.currency = currency;
        this.purchasedItem = purchasedItem;
        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeFloat(currentCapacity);
        stream.writeLong(currency);
        // purchasedItem must be set before write, since reset leaves it null; the item's bytes
        // come last so read can hand the rest of the record to the ItemDTO stream constructor.
        purchasedItem.write(stream);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        currentCapacity = stream.readFloat();
        currency = stream.readLong();
        purchasedItem = new ItemDTO(stream);
    }

    @Override
    public void reset() {
        this.currentCapacity = 1;
        this.currency = 0;
        this.purchasedItem = null;
    }
}
