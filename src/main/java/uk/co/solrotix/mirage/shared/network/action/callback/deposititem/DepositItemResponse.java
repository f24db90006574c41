/*
 * Reports the result of a deposit. A BANK_FULL result puts only the code byte on the wire. A
 * DEPOSITED result follows it with the capacity, currency, bank item count and two item records.
 * write and read branch on the same code, so both sides agree on how many bytes follow, and reset
 * leaves the object in the BANK_FULL shape.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.deposititem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
public class DepositItemResponse extends Response {

    @Getter
    private DepositItemResponseCode depositItemResponseCode;

    @Getter
    private float currentCapacity;

    @Getter
    private int numberOfItemsInBank;

    @Getter
    private long currency;

    @Getter
    private ItemDTO inventoryItemDeposited;

    @Getter
    private ItemDTO bankItemDeposited;

    /**
     * Shortcut for the failure case: every other field is zeroed or null, and write never reads
     * them because it stops after the code byte.
     */
    public DepositItemResponse buildBankFull() {
        return build(DepositItemResponseCode.BANK_FULL, 0f, 0, 0L, null, null);
    }

    public DepositItemResponse build(DepositItemResponseCode depositItemResponseCode, float currentCapacity,
                                     int numberOfItemsInBank, long currency, ItemDTO inventoryItemDeposited,
                                     ItemDTO bankItemDeposited) {
        this.depositItemResponseCode = depositItemResponseCode;
        this.currentCapacity = currentCapacity;
        this.currency = currency;
        this.numberOfItemsInBank = numberOfItemsInBank;
        this.inventoryItemDeposited = inventoryItemDeposited;
        this.bankItemDeposited = bankItemDeposited;

        return this;
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        // The ordinal is written as a byte; for example, DEPOSITED goes out as 0 and BANK_FULL as
        // 1.
        dos.writeByte(depositItemResponseCode.ordinal());
        if (depositItemResponseCode == DepositItemResponseCode.BANK_FULL) {
            return;
        }

        // Wire order is float, long, int, not the order the fields are declared in, and read must
        // use the same order. Both item records must be non-null here, since each writes itself to
        // the stream.
        dos.writeFloat(currentCapacity);
        dos.writeLong(currency);
        dos.writeInt(numberOfItemsInBank);
        inventoryItemDeposited.write(dos);
        bankItemDeposited.write(dos);
    }

    @Override
    public void read(DataInputStream dis) throws IOException {
        // A byte other than 0 or 1 throws ArrayIndexOutOfBoundsException before any other field is
        // read.
        depositItemResponseCode = DepositItemResponseCode.forOrdinal[dis.readByte()];
        if (depositItemResponseCode == DepositItemResponseCode.BANK_FULL) {
            return;
        }

        currentCapacity = dis.readFloat();
        currency = dis.readLong();
        numberOfItemsInBank = dis.readInt();
        // Each ItemDTO constructor consumes its own record from the stream, so the inventory
        // record must come before the bank record, as in write.
        inventoryItemDeposited = new ItemDTO(dis);
        bankItemDeposited = new ItemDTO(dis);
    }

    @Override
    public void reset() {
        // Resetting to BANK_FULL means a write before the next build sends just the code byte.
        depositItemResponseCode = DepositItemResponseCode.BANK_FULL;
        currentCapacity = 0;
        currency = 0;
        numberOfItemsInBank = 0;
        inventoryItemDeposited = null;
        bankItemDeposited = null;
    }

    /**
     * Constant order defines the wire byte, so reordering changes how the other side decodes it.
     */
    public enum DepositItemResponseCode {
        DEPOSITED,
        BANK_FULL;

        public static final DepositItemResponseCode[] forOrdinal = DepositItemResponseCode.values();
    }
}
