/*
 * Holds the reply to a sell request: capacity, then currency, then the sold item's stats, read
 * from the stream in that order.
 */
package game.messages;

import app.dto.BaseStats;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class SellItemResponse extends ResponseBody {

    @Getter
    private float currentCapacity;

    @Getter
    private long currency;

    @Getter
    private BaseStats soldItem;

    @Override
    public void handle() {
        // handle replaces whatever readBody decoded with capacity 1, currency 0 and no item.
        currentCapacity = 1;
        currency = 0;
        soldItem = null;
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {
        currentCapacity = input.readFloat();
        currency = input.readLong();
        // BaseStats reads its own fields from the remaining input.
        soldItem = new BaseStats(input);
    }
}
