/*
 * Request that binds a hotkey slot to a key code and expects a HotkeyResponse; bind sets both
 * values and returns the request. The slot travels as one byte holding its ordinal, followed by
 * the key code as an int.
 */
package hotkeys;

import app.item.type.HotkeySlot;
import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Binds the item with the given definition id to a hotkey slot.
 */
@ToString
public class HotkeyCallback extends RespondingAction<HotkeyResponse> {
    @Getter private HotkeySlot hotkey;
    @Getter private int keyCode;

    public HotkeyCallback() throws Exception {
        super(MessageKind.CALLBACK_SET_HOTKEY, HotkeyResponse.class);
    }

    public HotkeyCallback bind(HotkeySlot hotkey, int keyCode) {
        this.hotkey = hotkey;
        this.keyCode = keyCode;
        return this;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        // The byte indexes VALUES, so VALUES must follow ordinal order for the slot to come back
        // as the same slot that was written.
        hotkey = HotkeySlot.VALUES[in.readByte()];
        keyCode = in.readInt();
    }

    @Override
    public void perform() {
        // Only the key code is reset here; the slot keeps its last value until bind sets it again.
        keyCode = -1;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeByte(hotkey.ordinal());
        out.writeInt(keyCode);
    }
}
