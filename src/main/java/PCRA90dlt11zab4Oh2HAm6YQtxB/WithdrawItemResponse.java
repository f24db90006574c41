/*
 * Decodes the reply to a withdrawal, starting with one result-code byte. Only a WITHDRAWN code is
 * followed by a payload: carry cap, inventory currency, bank currency, the bank item count and two
 * BaseStats records. For any other code the payload fields keep whatever they held before. handle
 * sets the code to CARRYING_TOO_MANY_ITEMS rather than WITHDRAWN and nulls both item records.
 */
package PCRA90dlt11zab4Oh2HAm6YQtxB;

import app.dto.BaseStats;

import app.network.ResponseBody;
import app.network.ActionInputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class WithdrawItemResponse extends ResponseBody {
    @Getter
    private ResultCode withdrawItemResponseCode;
    @Getter
    private float currentCap;
    @Getter
    private int numberOfItemsInBank;
    @Getter
    private long currency;
    @Getter
    private long bankCurrency;
    @Getter private BaseStats inventoryItemDTOWithdrawn;
    @Getter private BaseStats bankitemDTOWithdrawn;

    // Resets all fields to their defaults.
    @Override
    public void handle() {
        withdrawItemResponseCode = ResultCode.CARRYING_TOO_MANY_ITEMS;
        currentCap = 0;
        currency = 0;
        bankCurrency = 0;
        numberOfItemsInBank = 0;
        inventoryItemDTOWithdrawn = null;
        bankitemDTOWithdrawn = null;
    }

    @Override
    public void readBody(final ActionInputStream stream) throws IOException {
        // The byte indexes CODES by ordinal: 0 is WITHDRAWN, 1 TOO_HEAVY, 2
        // CARRYING_TOO_MANY_ITEMS. Any other value throws ArrayIndexOutOfBoundsException.
        withdrawItemResponseCode = ResultCode.CODES[stream.readByte()];
        // Returning early leaves the payload fields untouched, so callers should check the code
        // before reading them.
        if (withdrawItemResponseCode != ResultCode.WITHDRAWN) {
            return;
        }
        // Read order is fixed: float, long, long, int, then the inventory record and the bank
        // record.
        currentCap = stream.readFloat();
        currency = stream.readLong();
        bankCurrency = stream.readLong();
        numberOfItemsInBank = stream.readInt();

        inventoryItemDTOWithdrawn = new BaseStats(stream);
        bankitemDTOWithdrawn =  new BaseStats(stream);
    }

    /**
     * Needs a WITHDRAWN body to have been read, since the bank record is otherwise null.
     */
    public boolean isBankItemTransient(){
        return bankitemDTOWithdrawn.isTransient();
    }

    public enum ResultCode {
        WITHDRAWN,
        TOO_HEAVY,
        CARRYING_TOO_MANY_ITEMS;
        /**
         * Caches values() so wire bytes map to constants by ordinal, and reordering the constants
         * changes what each byte means.
         */
        public static final ResultCode[] CODES = values();
    }
}
