/*
 * Reply to a loot pickup request, decoded from the stream into a result code and, unless the code
 * is FAILED, weight, capacity, currency and the looted items. handle resets every field to
 * defaults so the object can hold another reply.
 */
package app.network.loot;

import app.dto.BaseStats;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PickupLootResponse extends ResponseBody {
    public enum ResultCode {
        FAILED, TOO_HEAVY, CARRYING_TOO_MANY_ITEMS, PARTIALLY_LOOTED, FULLY_LOOTED;

        /**
         * The wire byte is used as an index into this array, so the declaration order is part of
         * the protocol: byte 3 means PARTIALLY_LOOTED.
         */
        public static final ResultCode[] VALUES = values();
    }

    @Getter private ResultCode pickupLootResponseCode;
    @Getter private float combinedWeight;
    @Getter private float capacity;
    @Getter private long currency;

    @Getter private final ArrayList<BaseStats> itemsLooted = new ArrayList<>();

    @Override
    public void handle() {
        pickupLootResponseCode = ResultCode.FAILED;
        combinedWeight = 0f;
        // Capacity defaults to 1 and weight to 0.
        capacity = 1f;
        currency = 0L;

        itemsLooted.clear();
    }

    @Override
    public void readBody(ActionInputStream actionInputStream) throws IOException {
        pickupLootResponseCode = ResultCode.VALUES[actionInputStream.readByte()];
        // On FAILED nothing further is read, so the other fields keep whatever values they held
        // before this call.
        if (pickupLootResponseCode == ResultCode.FAILED) {
            return;
        }

        combinedWeight = actionInputStream.readFloat();
        capacity = actionInputStream.readFloat();
        currency = actionInputStream.readLong();

        // The item count is a signed byte; each item is built from the stream by the BaseStats
        // constructor, in order.
        final byte numLooted = actionInputStream.readByte();
        for (int i = 0; i < numLooted; i++) {
            itemsLooted.add(new BaseStats(actionInputStream));
        }
    }
}
