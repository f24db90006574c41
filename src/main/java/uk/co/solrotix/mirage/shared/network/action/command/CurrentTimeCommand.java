/*
 * Carries a realm time value as a single eight-byte long. build sets it on the sending side, write
 * and read move it in one call each, and reset returns it to zero.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
@ToString
public class CurrentTimeCommand extends Action {
    private long time;

    public CurrentTimeCommand() {
        super(ActionId.COMMAND_CURRENT_REALM_TIME);
    }

    public CurrentTimeCommand build(final long time) {
        this.time = time;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        // writeLong emits the eight bytes big-endian, which is the order readLong expects on the
        // other side.
        stream.writeLong(time);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        time = stream.readLong();
    }

    @Override
    public void reset() {
        time = 0;
    }
}
