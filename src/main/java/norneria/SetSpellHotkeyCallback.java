/*
 * Request that binds a spell to a hotkey slot and expects a SetSpellHotkeyResponse. The body is
 * the slot's ordinal as one byte, then the spell's id as an int. withHotkeyAndSpellType builds it,
 * and writeTo and readBody move the two values in that order. perform clears only the spell, so
 * the slot from the last request stays.
 */
package norneria;

import app.network.RespondingAction;
import app.ability.SpellType;
import app.item.type.HotkeySlot;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class SetSpellHotkeyCallback extends RespondingAction<SetSpellHotkeyResponse> {
    @Getter
    private HotkeySlot hotkey;
    @Getter
    private SpellType spellType;

    public SetSpellHotkeyCallback() throws Exception {
        super(MessageKind.CALLBACK_SET_SPELL_HOTKEY, SetSpellHotkeyResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        // The slot travels as its ordinal, so VALUES must list slots in ordinal order. If not,
        // readBody returns a different slot than writeTo sent.
        this.hotkey = HotkeySlot.VALUES[b.readByte()];
        // byId turns the wire id back into a spell, so it must accept the same ids that getId
        // produces in writeTo.
        this.spellType = SpellType.byId(b.readInt());
    }

    /**
     * Sets both fields together and returns this for chaining.
     */
    public SetSpellHotkeyCallback withHotkeyAndSpellType(HotkeySlot hotkey, SpellType spellType) {
        this.hotkey = hotkey;
        this.spellType = spellType;

        return this;
    }

    @Override
    public void perform() {
        // ActionRouter.release calls this before pooling the request.
        this.spellType = null;
    }

    /**
     * Both fields must be non-null here. perform clears spellType, so it must be set again before
     * writing.
     */
    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeByte(this.hotkey.ordinal());
        f.writeInt(this.spellType.getId());
    }
}
