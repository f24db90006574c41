/*
 * Request to buy an amount of one shop offer from a shopkeeper entity, answered by
 * PurchaseItemResponse. withPurchaseDetails sets the three ints and returns this for chaining.
 * writeTo sends shopkeeper, offer and amount in that order, and readBody reads them back in the
 * same order, so the two methods must change together. perform zeroes all three fields.
 */
package shop.purchase;


import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class PurchaseItemCallback extends RespondingAction<PurchaseItemResponse> {
    private int shopkeeperEntityId;
    private int shopOfferId;
    private int amountToPurchase;

    public PurchaseItemCallback() throws Exception {
        super(MessageKind.CALLBACK_PURCHASE_ITEM, PurchaseItemResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        shopkeeperEntityId = b.readInt();
        shopOfferId = b.readInt();
        amountToPurchase = b.readInt();
    }

    public PurchaseItemCallback withPurchaseDetails(int shopkeeperEntityId, int shopOfferId, int amountToPurchase) {
        this.shopkeeperEntityId = shopkeeperEntityId;
        this.shopOfferId = shopOfferId;
        this.amountToPurchase = amountToPurchase;
        return this;
    }

    @Override
    public void perform() {
        shopkeeperEntityId = 0;
        shopOfferId = 0;
        amountToPurchase = 0;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(shopkeeperEntityId);
        f.writeInt(shopOfferId);
        f.writeInt(amountToPurchase);
    }
}
