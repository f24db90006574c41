package shop.purchase;

import app.dto.AccountModels.InventoryItem;

import app.network.Protocol.ActionInputStream;
import app.network.Protocol.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class PurchaseItemResponse extends ResponseBody {
    private float currentCapacity;
    private long currency;
    private InventoryItem purchasedItem;

    /**
     * Overwrites whatever readBody stored with these fixed values.
     */
    @Override
    public void handle() {
        currentCapacity = 1;
        currency = 0;
        purchasedItem = null;
    }

    /**
     * Read order must match the wire: a float, a long, then the item's own fields from the same
     * stream.
     */
    @Override
    public void readBody(ActionInputStream b) throws IOException {
        this.currentCapacity = b.readFloat();
        this.currency = b.readLong();
        this.purchasedItem = new InventoryItem(b);
    }
}
