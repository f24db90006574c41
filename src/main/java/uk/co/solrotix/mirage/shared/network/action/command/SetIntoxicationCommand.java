/*
 * Carries a single float intoxication level under COMMAND_SET_INTOXICATION: build sets it, write
 * sends its four IEEE 754 bytes, read restores it, and reset sets it to 0.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString @Getter
public class SetIntoxicationCommand extends Action {

    private float intoxication;

    public SetIntoxicationCommand() {
        super(ActionId.COMMAND_SET_INTOXICATION);
    }

    public SetIntoxicationCommand build(final float intoxication) {
        this.intoxication = intoxication;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        // writeFloat sends the float's bit pattern, so fractional values, NaN and infinities all
        // arrive as they were sent.
        dataOutputStream.writeFloat(intoxication);
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        intoxication = dataInputStream.readFloat();
    }

    @Override
    public void reset() {
        intoxication = 0;
    }

}
