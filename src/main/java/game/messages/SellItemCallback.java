/*
 * Carries a sell request naming a shopkeeper entity, an item and an amount, answered by a
 * SellItemResponse. Fields are set either by configure or by readBody, and writeTo emits them in
 * the same int, int, short order that readBody consumes.
 */
package game.messages;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class SellItemCallback extends RespondingAction<SellItemResponse> {

    @Getter
    private int shopkeeperEntityId;

    @Getter
    private int itemId;

    @Getter
    private int amountToSell;

    public SellItemCallback() throws Exception {
        super(MessageKind.CALLBACK_SELL_ITEM, SellItemResponse.class);
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {
        shopkeeperEntityId = input.readInt();
        itemId = input.readInt();
        // The amount is read as a short and widened to int, so only values from -32768 to 32767
        // come through.
        amountToSell = input.readShort();
    }

    /**
     * Returns this so construction and configuration can be chained.
     */
    public SellItemCallback configure(final int shopkeeperEntityId, final int itemId, final int amount) {
        this.shopkeeperEntityId = shopkeeperEntityId;
        this.itemId = itemId;
        this.amountToSell = amount;
        return this;
    }

    @Override
    public void perform() {
        // After perform runs, a later writeTo sends item -1 and amount 0 instead of the configured
        // values.
        itemId = -1;
        amountToSell = 0;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeInt(shopkeeperEntityId);
        output.writeInt(itemId);
        output.writeShort(amountToSell);
    }
}
