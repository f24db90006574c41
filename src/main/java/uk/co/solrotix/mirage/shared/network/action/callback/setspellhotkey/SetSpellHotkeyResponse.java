/*
 * The reply to SetSpellHotkeyCallback, carrying one flag: build sets it, and write and read carry
 * it in the same order.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.setspellhotkey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

/**
 * A single boolean byte tells whether the spell hotkey was assigned. reset returns it to false.
 */
@ToString
public class SetSpellHotkeyResponse extends Response {

    /**
     * readBoolean yields false for a zero byte and true for any other value.
     */
    @Getter private boolean successful;

    public SetSpellHotkeyResponse build(boolean successful) {
        this.successful = successful;
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeBoolean(successful);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        successful = in.readBoolean();
    }

    @Override
    public void reset() {
        successful = false;
    }

}
