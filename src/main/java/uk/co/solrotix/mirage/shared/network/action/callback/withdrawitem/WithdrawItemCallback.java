/*
 * Asks to move an amount of one item out of a bank, named by the bank entity id and item id, and
 * is answered by a WithdrawItemResponse. Fields go on the wire as two ints then a short, and
 * readFields must read them in that order.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class WithdrawItemCallback extends RespondingAction<WithdrawItemResponse> {

	@Getter private int bankEntityId;
	@Getter private int itemId;
	@Getter private int amountToWithdraw;
	
	public WithdrawItemCallback() throws Exception {
		super(ActionId.CALLBACK_WITHDRAW_ITEM, WithdrawItemResponse.class);
	}
	
	public WithdrawItemCallback build(int bankEntityId, int itemId, int amountToWithdraw) {
		this.bankEntityId = bankEntityId;
		this.itemId = itemId;
		this.amountToWithdraw = amountToWithdraw;
		return this;
	}
	
	@Override
	public void readFields(DataInputStream stream) throws IOException {
		bankEntityId = stream.readInt();
		itemId = stream.readInt();
		// The amount travels as a 16-bit signed short, so only its low 16 bits survive; for
		// example 40000 is written and read back as -25536.
		amountToWithdraw = stream.readShort();
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(bankEntityId);
		stream.writeInt(itemId);
		stream.writeShort(amountToWithdraw);
	}

	@Override
	public void reset() {
		// bankEntityId keeps its last value here until build or readFields sets it.
		itemId = 0;
		amountToWithdraw = 0;
	}
}
