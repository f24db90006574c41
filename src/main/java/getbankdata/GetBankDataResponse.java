package getbankdata;

import app.dto.BaseStats;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

/**
 * A response from the services containing data in regards to the banking system
 */
@ToString
public class GetBankDataResponse extends ResponseBody {

    /**
     * Whether the request succeeded
     */
    @Getter
    private boolean success;

    /**
     * The current capacity of the bank
     */
    private float currentCapacity;

    /**
     * The player's currency
     */
    private long currency;

    /**
     * The currency stored in the bank
     */
    @Getter
    private long bankCurrency;

    /**
     * The maximum number of items that the bank can store
     */
    @Getter
    private int maxNumberOfBankItems;

    /**
     * The items stored within the bank
     */
    @Getter
    private final ArrayList<BaseStats> items = new ArrayList<>();

    /**
     * Reset the fields to their defaults
     */
    @Override
    public void handle() {
        currentCapacity = 1f;
        currency = 0;
        bankCurrency = 0;
        maxNumberOfBankItems = 1;
        this.items.clear();
    }

    /**
     * Allows read the body of the response from the stream into the response fields in the most simple way possible
     *
     * @param stream input stream
     * @throws IOException ex
     */
    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        this.success = stream.readBoolean();
        // On failure nothing further is read, and the other fields keep their earlier values.
        if (success) {
            // The order must match the sender: a float capacity, a long currency, a long bank
            // currency, an int item limit, then a short item count.
            this.currentCapacity = stream.readFloat();
            this.currency = stream.readLong();
            this.bankCurrency = stream.readLong();
            this.maxNumberOfBankItems = stream.readInt();
            // The count is a signed short, so at most 32767 items are read, and a negative count
            // reads none.
            short size = stream.readShort();
            for (int i = 0; i < size; i++) {
                // Items are appended. The list is cleared only in handle, so a second read with no
                // reset keeps the earlier entries.
                this.items.add(new BaseStats(stream));
            }
        }
    }

    /**
     * Get the current bank capacity
     *
     * @return float
     */
    public float getCurrentCapacity() {
        return currentCapacity;
    }

    /**
     * Get the players currency
     *
     * @return long
     */
    public long getCurrency() {
        return currency;
    }
}
