/*
 * Holds the reply to a deposit: a result code followed, unless the bank was full, by capacity,
 * coin totals, the bank's item count and two item stat blocks. readBody fills the fields from the
 * stream, while handle resets them to BANK_FULL with zeros and nulls.
 */
package BraneNor;

import app.dto.BaseStats;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter(value = AccessLevel.PRIVATE)
@Getter
@ToString
public class DepositItemResponse extends ResponseBody {
    private DepositResultCode depositItemResponseCode;
    private float currentCapacity;
    private int numberOfItemsInBank;
    private long currency;
    private long bankCurrency;
    private BaseStats inventoryItemDeposited;
    private BaseStats bankItemDeposited;

    /**
     * Needs bankItemDeposited set, which readBody does only when the code isn't BANK_FULL; after
     * handle the field is null.
     */
    public boolean isBankItemDepositedTransient() {
        return bankItemDeposited.isTransient();
    }

    @Override
    public void handle() {
        depositItemResponseCode = DepositResultCode.BANK_FULL;
        currentCapacity = 0;
        currency = 0;
        bankCurrency = 0;
        numberOfItemsInBank = 0;
        inventoryItemDeposited = null;
        bankItemDeposited = null;
    }

    @Override
    public void readBody(final ActionInputStream input) throws IOException {
        // The byte indexes the enum: 0 is DEPOSITED and 1 is BANK_FULL. Any other value, including
        // a negative signed byte, throws ArrayIndexOutOfBoundsException.
        setDepositItemResponseCode(DepositResultCode.ALL_VALUES[input.readByte()]);
        // A full bank sends no further fields, so stopping here keeps later reads from consuming
        // bytes that aren't there.
        if (depositItemResponseCode == DepositResultCode.BANK_FULL) return;
        setCurrentCapacity(input.readFloat());
        setCurrency(input.readLong());
        setBankCurrency(input.readLong());
        setNumberOfItemsInBank(input.readInt());
        // Each BaseStats reads its own fields from the stream, so the inventory block must come
        // before the bank block.
        setInventoryItemDeposited(new BaseStats(input));
        setBankItemDeposited(new BaseStats(input));
    }

    public enum DepositResultCode {
        DEPOSITED, BANK_FULL; // next #2

        /**
         * Cached because values() returns a fresh array on every call.
         */
        public static final DepositResultCode[] ALL_VALUES = DepositResultCode.values();
    }
}
