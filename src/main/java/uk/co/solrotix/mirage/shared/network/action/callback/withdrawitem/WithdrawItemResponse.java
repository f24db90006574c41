/*
 * Reply to a withdrawal: a response code and, only when it is WITHDRAWN, the new carry capacity,
 * currency, bank item count and two item snapshots. write and read both stop right after the code
 * byte for any other outcome, so the extra fields of a failure reply are never sent and keep
 * earlier values on the reading side.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
public class WithdrawItemResponse extends Response {

	@Getter private WithdrawItemResponseCode withdrawItemResponseCode;
	@Getter private float currentCap;
	@Getter private int numberOfItemsInBank;
	@Getter private long currency;
	@Getter private ItemDTO inventoryItemDTOWithdrawn;
	@Getter private ItemDTO bankitemDTOWithdrawn;
	
	public static enum WithdrawItemResponseCode {
		WITHDRAWN,
		TOO_HEAVY,
		CARRYING_TOO_MANY_ITEMS
		;
		
		/**
		 * Cached values() array used by read to map the code byte back to a constant.
		 */
		public static final WithdrawItemResponseCode[] forOrdinal = values();
	}
	
	public WithdrawItemResponse build(WithdrawItemResponseCode code) {
		// Fills zeros and nulls that write never sends for a non-WITHDRAWN code; with WITHDRAWN,
		// write would reach the null item DTOs.
		return build(code, 0.0f, 0, 0l, null, null);
	}
	
	public WithdrawItemResponse build(WithdrawItemResponseCode withdrawItemResponseCode, 
								   	  float currentCap, 
								   	  int numberOfItemsInBank,
								   	  long currency,
								   	  ItemDTO inventoryItemDTOWithdrawn,
								   	  ItemDTO bankitemDTOWithdrawn
									  ) {
		this.withdrawItemResponseCode = withdrawItemResponseCode;
		this.currentCap = currentCap;
		this.numberOfItemsInBank = numberOfItemsInBank;
		this.currency = currency;
		this.inventoryItemDTOWithdrawn = inventoryItemDTOWithdrawn;
		this.bankitemDTOWithdrawn = bankitemDTOWithdrawn;
		return this;
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeByte(withdrawItemResponseCode.ordinal());
		if (withdrawItemResponseCode != WithdrawItemResponseCode.WITHDRAWN) return;
		// Wire order is capacity, currency, then item count, which differs from the field and
		// build argument order; read must mirror it exactly.
		stream.writeFloat(currentCap);
		stream.writeLong(currency);
		stream.writeInt(numberOfItemsInBank);
		inventoryItemDTOWithdrawn.write(stream);
		bankitemDTOWithdrawn.write(stream);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		withdrawItemResponseCode = WithdrawItemResponseCode.forOrdinal[stream.readByte()];
		if (withdrawItemResponseCode != WithdrawItemResponseCode.WITHDRAWN) return;
		currentCap = stream.readFloat();
		currency = stream.readLong();
		numberOfItemsInBank = stream.readInt();
		// Each ItemDTO reads its own fields from the stream, inventory item first and bank item
		// second, matching the order write used.
		inventoryItemDTOWithdrawn = new ItemDTO(stream);
		bankitemDTOWithdrawn = new ItemDTO(stream);
	}

	/**
	 * Clears nothing; every field keeps its value until the next build or read.
	 */
	@Override
	public void reset() {

	}
}
