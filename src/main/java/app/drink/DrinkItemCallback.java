/*
 * Builds a drink-item request that carries a single item instance id. setHotkey or setItemDTO
 * record the item and copy its instance id, writeTo sends that id as one int, and readBody reads
 * an int back into the same field. The reply is decoded as a DrinkItemResponse, the class passed
 * to the superclass.
 */
package app.drink;

import app.dto.BaseStats;

import app.item.type.HotkeySlot;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class DrinkItemCallback extends RespondingAction<DrinkItemResponse> {

    /**
     * Marked transient, like itemDTO, so Java serialization skips both fields; only itemId is
     * written by writeTo.
     */
    @Getter private transient HotkeySlot hotkey;
    @Getter private transient BaseStats itemDTO;
    @Getter private int itemId;

    public DrinkItemCallback() throws Exception {
        super(MessageKind.CALLBACK_DRINK_ITEM, DrinkItemResponse.class);
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        itemId = in.readInt();
    }

    /**
     * item must be non-null, and its instance id is the id that writeTo sends.
     */
    public DrinkItemCallback setItemDTO(BaseStats item) {
        this.itemDTO = item;
        this.itemId = item.getInstanceId();
        return this;
    }

    /**
     * Stores the slot, then delegates to setItemDTO so the id comes from item, and returns this
     * for chaining.
     */
    public DrinkItemCallback setHotkey(HotkeySlot hotkey, BaseStats item) {
        this.hotkey = hotkey;
        return setItemDTO(item);
    }

    // Clears the request state
    @Override
    public void perform() {
        hotkey = null;
        itemDTO = null;
        // After this reset, writeTo would send -1 until a setter runs again.
        itemId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(itemId);
    }
}
