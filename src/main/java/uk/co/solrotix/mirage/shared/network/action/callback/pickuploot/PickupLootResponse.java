/*
 * Pickup result holding a status code and, unless that code is FAILED, the combined weight,
 * capacity, currency and the items looted. write and read share one layout: a byte ordinal, then,
 * after the FAILED early return, two floats, a long, an unsigned item count and each ItemDTO. One
 * build overload sets the code alone and the other sets every field.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.pickuploot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
@Getter
public class PickupLootResponse extends Response {

    private PickupLootResponseCode pickupLootResponseCode;
    private float combinedWeight, capacity;
    private long currency;
    private final ArrayList<ItemDTO> itemsLooted = new ArrayList<>();

    public PickupLootResponse() {

    }

    /**
     * Only the code is set here. With any code other than FAILED, write still sends whatever the
     * other fields currently hold.
     */
    public PickupLootResponse build(PickupLootResponseCode pickupLootResponseCode) {
        this.pickupLootResponseCode = pickupLootResponseCode;
        return this;
    }

    public PickupLootResponse build(PickupLootResponseCode pickupLootResponseCode,
                                    float combinedWeight, float capacity, long currency,
                                    List<ItemDTO> itemsLooted) {
        this.pickupLootResponseCode = pickupLootResponseCode;
        this.combinedWeight = combinedWeight;
        this.capacity = capacity;
        this.currency = currency;
        // Items are appended, so reset must clear the list before reuse.
        this.itemsLooted.addAll(itemsLooted);
        return this;
    }

    @Override
    public void write(DataOutputStream output) throws IOException {
        output.writeByte(pickupLootResponseCode.ordinal());
        // A FAILED response is a single byte, and read stops at the same point, which keeps both
        // sides aligned.
        if (pickupLootResponseCode == PickupLootResponseCode.FAILED)
            return;
        output.writeFloat(combinedWeight);
        output.writeFloat(capacity);
        output.writeLong(currency);
        // One unsigned byte, so at most 255 items read back.
        output.writeByte(itemsLooted.size());
        for (int i = 0; i < itemsLooted.size(); i++)
            itemsLooted.get(i).write(output);
    }

    @Override
    public void read(DataInputStream input) throws IOException {
        // readByte is signed, and the index is only valid for the five constants' ordinals, 0 to
        // 4.
        this.pickupLootResponseCode = PickupLootResponseCode.forOrdinal[input.readByte()];
        if (pickupLootResponseCode == PickupLootResponseCode.FAILED)
            return;
        combinedWeight = input.readFloat();
        capacity = input.readFloat();
        currency = input.readLong();
        int size = input.readUnsignedByte();
        for (int i = 0; i < size; i++)
            itemsLooted.add(new ItemDTO(input));
    }

    @Override
    public void reset() {
        // Once reset, a response written as is sends only the code byte, because the code becomes
        // FAILED. capacity resets to 1, not 0.
        pickupLootResponseCode = PickupLootResponseCode.FAILED;
        combinedWeight = 0;
        capacity = 1;
        currency = 0;
        itemsLooted.clear();
    }

    public enum PickupLootResponseCode {
        FAILED, TOO_HEAVY, CARRYING_TOO_MANY_ITEMS, PARTIALLY_LOOTED, FULLY_LOOTED;

        /**
         * values() returns a fresh array on every call, so caching it here avoids an allocation on
         * each decode.
         */
        public static final PickupLootResponseCode[] forOrdinal = values();
    }

}
