/*
 * Sends one creature id under COMMAND_TARGET_LOST as a four-byte big-endian int. build sets it and
 * returns this, read restores it, and reset sets it to -1.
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
public class TargetLostCommand extends Action {

    private int creatureId;

    public TargetLostCommand() {
        super(ActionId.COMMAND_TARGET_LOST);
    }

    public TargetLostCommand build(final int creatureId) {
        this.creatureId = creatureId;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        // The full int is written, so every creature id, negative ones included, round-trips
        // unchanged.
        dataOutputStream.writeInt(creatureId);
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        creatureId = dataInputStream.readInt();
    }

    @Override
    public void reset() {
        creatureId = -1;
    }

}
