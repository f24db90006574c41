/*
 * Builds and sends the request to eat one item. withItemDTO or withHotkey records the item and its
 * instance id, writeTo puts only that id on the wire, and readBody reads it back. perform clears
 * all three fields.
 */
package zenreria;

import app.network.RespondingAction;
import app.dto.BaseStats;
import app.item.type.HotkeySlot;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class EatItemCallback extends RespondingAction<EatItemResponse>{

    /**
     * Not written by writeTo; only itemToEatId goes on the wire.
     */
    private transient HotkeySlot hotkey;

    private transient BaseStats itemDTO;

    /**
     * Holds -1 after perform; otherwise it holds the instance id from the last withItemDTO call.
     */
    private int itemToEatId;

    /**
     * Registers the message kind and the reply class, so the reply to this request is read as an
     * EatItemResponse.
     */
    public EatItemCallback() throws Exception {
        super(MessageKind.CALLBACK_EAT_ITEM, EatItemResponse.class);
    }

    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        this.itemToEatId = stream.readInt();
    }

    @Override
    public void perform() {
        // Clears the local item, slot and id, so the instance is ready for another withItemDTO or
        // withHotkey.
        this.itemDTO = null;
        this.hotkey = null;
        this.itemToEatId = -1;
    }

    /**
     * itemDTO must be non-null, because its instance id is read at once.
     */
    public EatItemCallback withItemDTO(BaseStats itemDTO) {
        this.itemDTO = itemDTO;
        this.itemToEatId = itemDTO.getInstanceId();
        return this;
    }

    /**
     * Stores the slot, then sets the item id the same way withItemDTO does.
     */
    public EatItemCallback withHotkey(HotkeySlot slot, BaseStats itemDTO) {
        this.hotkey = slot;
        return withItemDTO(itemDTO);
    }

    @Override
    public void writeTo(ActionOutputStream stream) throws IOException {
        // Must mirror readBody, which reads exactly one int.
        stream.writeInt(itemToEatId);
    }

}
