/*
 * Request to unequip an item: unequip records the item and its instance id, writeTo sends that id
 * as one int, and readBody reads an id back.
 */
package app.item;

import app.dto.BaseStats;
import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Moves an equipped item back into the inventory.
 */
@ToString
public class ItemToInventoryCallback extends RespondingAction<ItemToInventoryResponse> {
    @Getter private transient BaseStats itemDTO;
    @Getter private int itemId;

    public ItemToInventoryCallback() throws Exception {
        super(MessageKind.CALLBACK_UNEQUIP_ITEM, ItemToInventoryResponse.class);
    }

    /**
     * Must run before writeTo; otherwise itemId is 0, or the -1 left by perform.
     */
    public ItemToInventoryCallback unequip(BaseStats itemDTO) {
        this.itemDTO = itemDTO;
        this.itemId = itemDTO.getInstanceId();
        return this;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        itemId = in.readInt();
    }

    @Override
    public void perform() {
        // Clearing both fields means a reused callback needs unequip again before it is sent.
        itemDTO = null;
        itemId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(itemId);
    }
}
