/*
 * Carries one store purchase as a MirageTransaction. write sends four strings, the int cost and
 * the currency, and read fills the held transaction through its setters in the same order. The
 * field starts as its own transaction, so read works without a prior build.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.store.MirageTransaction;

@Getter
@ToString
public class PlayStorePurchaseRequest extends Action {

    /**
     * Created eagerly because read writes into this object through setters rather than replacing
     * it.
     */
    private MirageTransaction transaction = new MirageTransaction();

    public PlayStorePurchaseRequest() {
        super(ActionId.REQUEST_PLAY_STORE_PURCHASE);
    }

    /**
     * Stores the given reference, so later changes to that transaction show up in what write
     * sends.
     */
    public PlayStorePurchaseRequest build(final MirageTransaction transaction) {
        this.transaction = transaction;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeUTF(this.transaction.getIdentifier());
        stream.writeUTF(this.transaction.getOrderId());
        stream.writeUTF(this.transaction.getRequestId());
        stream.writeUTF(this.transaction.getTransactionData());
        stream.writeInt(this.transaction.getPurchaseCost());

        // A null currency is sent as an empty string because writeUTF cannot encode null. read
        // therefore gives back "" and not null. The other four strings get no such guard.
        if (this.transaction.getPurchaseCostCurrency() == null) {
            stream.writeUTF("");
        } else {
            stream.writeUTF(this.transaction.getPurchaseCostCurrency());
        }
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.transaction.setIdentifier(stream.readUTF());
        this.transaction.setOrderId(stream.readUTF());
        this.transaction.setRequestId(stream.readUTF());
        this.transaction.setTransactionData(stream.readUTF());
        this.transaction.setPurchaseCost(stream.readInt());
        this.transaction.setPurchaseCostCurrency(stream.readUTF());
    }

    /**
     * Does nothing, so the transaction keeps whatever the last build or read left in it.
     */
    @Override
    public void reset() {

    }
}
