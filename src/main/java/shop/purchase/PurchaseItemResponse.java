/*
 * Decodes a purchase result, in stream order: a float capacity, a long currency value, then a
 * BaseStats built from the same stream. handle resets these to 1, 0 and null.
 */
package shop.purchase;

import app.network.ActionInputStream;
import app.network.ResponseBody;
import app.dto.BaseStats;


import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class PurchaseItemResponse extends ResponseBody {
    private float currentCapacity;
    private long currency;
    private BaseStats purchasedItem;

    @Override
    public void handle() {
        currentCapacity = 1;
        currency = 0;
        purchasedItem = null;
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        this.currentCapacity = b.readFloat();
        this.currency = b.readLong();
        this.purchasedItem = new BaseStats(b);
    }
}
