/*
 * Asks to bind an item definition to a hotkey slot, with SetHotkeyResponse as the reply. The
 * hotkey travels as its enum ordinal in one byte, followed by the int definition id. readFields
 * checks the ordinal before it indexes Hotkey.forOrdinal.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.sethotkey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.statics.Hotkey;

@ToString
public class SetHotkeyCallback extends RespondingAction<SetHotkeyResponse> {

    @Getter private Hotkey hotkey;
    @Getter private int itemDefinitionId;

    public SetHotkeyCallback() throws Exception {
        super(ActionId.CALLBACK_SET_HOTKEY, SetHotkeyResponse.class);
    }

    public SetHotkeyCallback build(Hotkey hotkey, int itemDefinitionId) {
        this.hotkey = hotkey;
        this.itemDefinitionId = itemDefinitionId;
        return this;
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {
        // readByte is signed, so a raw byte of 0xFF arrives as -1 and fails the lower bound, just
        // as any ordinal past the last Hotkey fails the upper one.
        int hotkeyOrdinal = in.readByte();
        if (hotkeyOrdinal < 0 || hotkeyOrdinal >= Hotkey.forOrdinal.length) {
            throw new IOException("Invalid hotkey ordinal: " + hotkeyOrdinal);
        }
        hotkey = Hotkey.forOrdinal[hotkeyOrdinal];
        itemDefinitionId = in.readInt();
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // hotkey must be non-null here, because its ordinal is taken directly.
        out.writeByte(hotkey.ordinal());
        out.writeInt(itemDefinitionId);
    }

    @Override
    public void reset() {
        itemDefinitionId = -1;
    }

}
