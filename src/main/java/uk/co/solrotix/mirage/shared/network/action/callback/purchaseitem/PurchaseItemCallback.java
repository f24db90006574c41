/*
 * Asks to buy an amount of one shop offer from a given shopkeeper entity, sending three ints in a
 * fixed order and expecting a PurchaseItemResponse back. build fills the fields for sending, write
 * emits them, and readFields rebuilds them on the receiving side.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class PurchaseItemCallback extends RespondingAction<PurchaseItemResponse> {
    @Getter
    private int shopkeeperEntityId;

    @Getter
    private int shopOfferId;

    @Getter
    private int amountToPurchase;

    public PurchaseItemCallback() throws Exception {
        super(ActionId.CALLBACK_PURCHASE_ITEM, PurchaseItemResponse.class);
    }

    public PurchaseItemCallback build(
            final int shopkeeperEntityId,
            final int shopOfferId,
            final int amountToPurchase) {
        this.shopkeeperEntityId = shopkeeperEntityId;
        this.shopOfferId = shopOfferId;
        this.amountToPurchase = amountToPurchase;
        return this;
    }

    @Override
    public void readFields(final DataInputStream stream) throws IOException {
        shopkeeperEntityId = stream.readInt();
        shopOfferId = stream.readInt();
        amountToPurchase = stream.readInt();
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(shopkeeperEntityId);
        stream.writeInt(shopOfferId);
        stream.writeInt(amountToPurchase);
    }

    @Override
    public void reset() {
        this.shopkeeperEntityId = 0;
        this.shopOfferId = 0;
        this.amountToPurchase = 0;
    }
}
