/*
 * Sends a set of store transactions as a responding action and expects a
 * CheckPlayStoreDevicePurchasesResponse in reply. build copies the given set into a list, which
 * fixes an order for write. write sends an int count, then six fields for each transaction.
 * readFields reads the same six fields in the same order into new MirageTransaction objects. Both
 * build and readFields append to the list, and only reset empties it.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.checkplaystoredevicepurchases;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.store.MirageTransaction;

@ToString
public class CheckPlayStoreDevicePurchasesCallback extends RespondingAction<CheckPlayStoreDevicePurchasesResponse> {
	private final @Getter List<MirageTransaction> transactions = new ArrayList<MirageTransaction>();
	
	public CheckPlayStoreDevicePurchasesCallback() throws Exception {
		super(ActionId.CALLBACK_CHECK_GOOGLE_PLAY_PURCHASES, CheckPlayStoreDevicePurchasesResponse.class);
	}
	
	public CheckPlayStoreDevicePurchasesCallback build(HashSet<MirageTransaction> transactions) {
		// A null set leaves the list unchanged, so an otherwise empty callback writes a count of
		// zero.
		if (transactions == null) {
			return this;
		}
		
		this.transactions.addAll(transactions);
		
		return this;
	}
	
	@Override
	public void write(DataOutputStream w) throws IOException {
		w.writeInt(this.transactions.size());
		
		for (int i = 0; i < this.transactions.size(); i++) {
			MirageTransaction transaction = this.transactions.get(i);
			
			w.writeUTF(transaction.getIdentifier());
			w.writeUTF(transaction.getOrderId());
			w.writeUTF(transaction.getRequestId());
			w.writeUTF(transaction.getTransactionData());
			w.writeInt(transaction.getPurchaseCost());
			
			// A missing currency is sent as an empty string, so the reading side gets "" rather
			// than null. The other four strings have no such guard and must be non-null for
			// writeUTF.
			if (transaction.getPurchaseCostCurrency() == null) {
				w.writeUTF("");
			} else {
				w.writeUTF(transaction.getPurchaseCostCurrency());
			}
		}
	}

	@Override
	public void readFields(DataInputStream input) throws IOException {
		int numberOfTransactions = input.readInt();

		for (int i = 0; i < numberOfTransactions; i++) {
			MirageTransaction transaction = new MirageTransaction();
			
			transaction.setIdentifier(input.readUTF());
			transaction.setOrderId(input.readUTF());
			transaction.setRequestId(input.readUTF());
			transaction.setTransactionData(input.readUTF());
			transaction.setPurchaseCost(input.readInt());
			transaction.setPurchaseCostCurrency(input.readUTF());
			
			this.transactions.add(transaction);
		}
	}

	@Override
	public void reset() {
		this.transactions.clear();
	}
}
