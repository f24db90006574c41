/*
 * Carries a request to sell an amount of an item to a shopkeeper entity, with SellItemResponse as
 * its reply type. build fills the fields on the sending side, and write serializes them.
 * readFields restores them on the receiving side in the same order.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.sellitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class SellItemCallback extends RespondingAction<SellItemResponse> {

    @Getter private int shopkeeperEntityId;
    @Getter private int itemId;
    @Getter private int amountToSell;

    public SellItemCallback() throws Exception {
        super(ActionId.CALLBACK_SELL_ITEM, SellItemResponse.class);
    }

    /**
     * Returns this so a fresh instance can be filled and sent in one expression.
     */
    public SellItemCallback build(int shopkeeperEntityId, int itemId, int amountToSell) {
        this.shopkeeperEntityId = shopkeeperEntityId;
        this.itemId = itemId;
        this.amountToSell = amountToSell;
        return this;
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {
        shopkeeperEntityId = in.readInt();
        itemId = in.readInt();
        amountToSell = in.readShort();
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(shopkeeperEntityId);
        out.writeInt(itemId);
        // Only the low 16 bits are written and readShort sign-extends them, so amountToSell must
        // lie in -32768..32767 to read back unchanged.
        out.writeShort(amountToSell);
    }

    @Override
    public void reset() {
        // Only the item and amount are cleared here; shopkeeperEntityId keeps its value until the
        // next build or readFields.
        itemId = -1;
        amountToSell = 0;
    }

}
