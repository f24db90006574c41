/*
 * Request that names an item instance and an int amount and expects a DestroyItemResponse.
 * setConfigure keeps the item for local use and copies its instance id. Only the id and the amount
 * go on the wire, as two ints in that order.
 */
package items;

import app.dto.BaseStats;
import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Destroys the given number of stacks of an item.
 */
@ToString
public class DestroyItemCallback extends RespondingAction<DestroyItemResponse> {
    /**
     * Transient and never written by writeTo; readBody never sets it, so only setConfigure gives
     * it a value.
     */
    @Getter private transient BaseStats item;
    @Getter private int itemId;
    @Getter private int damage;

    public DestroyItemCallback() throws Exception {
        super(MessageKind.CALLBACK_DESTROY_ITEM, DestroyItemResponse.class);
    }

    public DestroyItemCallback setConfigure(BaseStats item, int damage) {
        this.item = item;
        // item must not be null here; a null item throws NullPointerException when getInstanceId
        // is called.
        this.itemId = item.getInstanceId();
        this.damage = damage;
        return this;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        itemId = in.readInt();
        damage = in.readInt();
    }

    @Override
    public void perform() {
        item = null;
        itemId = -1;
        damage = 0;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(itemId);
        out.writeInt(damage);
    }
}
