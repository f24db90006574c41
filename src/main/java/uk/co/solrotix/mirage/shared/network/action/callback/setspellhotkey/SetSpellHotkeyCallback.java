/*
 * An action that asks to bind a spell to a hotkey slot. build sets both fields. write sends the
 * hotkey ordinal as one byte followed by the spell's id as an int, and readFields decodes them in
 * that order, rejecting hotkey bytes that fall outside Hotkey.forOrdinal. The answer comes back as
 * a SetSpellHotkeyResponse.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.setspellhotkey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.statics.Hotkey;
import uk.co.solrotix.mirage.shared.statics.SpellType;

@ToString
public class SetSpellHotkeyCallback extends RespondingAction<SetSpellHotkeyResponse> {

    @Getter private Hotkey hotkey;
    @Getter private SpellType spellType;

    public SetSpellHotkeyCallback() throws Exception {
        super(ActionId.CALLBACK_SET_SPELL_HOTKEY, SetSpellHotkeyResponse.class);
    }

    public SetSpellHotkeyCallback build(Hotkey hotkey, SpellType spellType) {
        this.hotkey = hotkey;
        this.spellType = spellType;
        return this;
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {
        // readByte is signed, so an ordinal of 200 written as a byte arrives as -56 and fails the
        // range check.
        int hotkeyOrdinal = in.readByte();
        if (hotkeyOrdinal < 0 || hotkeyOrdinal >= Hotkey.forOrdinal.length) {
            throw new IOException("Invalid hotkey ordinal: " + hotkeyOrdinal);
        }
        hotkey = Hotkey.forOrdinal[hotkeyOrdinal];
        // Unlike the hotkey byte before it, the spell type travels as its id rather than its
        // ordinal. What an unknown id maps to is decided by SpellType.forId.
        spellType = SpellType.forId(in.readInt());
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeByte(hotkey.ordinal());
        // spellType must be set here. reset nulls it, so build has to run before write.
        out.writeInt(spellType.getId());
    }

    @Override
    public void reset() {
        // Only spellType is cleared; hotkey keeps its last value.
        spellType = null;
    }

}
