/*
 * Serialises a creature id and a PvP skull status under the action id COMMAND_PVP_STATUS. A sender
 * fills the fields with build, which returns the same instance for chaining, and then calls write.
 * read takes them back in the same order, a four-byte int and then one status byte, and reset
 * restores -1 and NONE.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.PvpSkullStatus;

@ToString @Getter
public class PvpStatusCommand extends Action {

    private int creatureId;
    private PvpSkullStatus pvpSkullStatus;

    public PvpStatusCommand() {
        super(ActionId.COMMAND_PVP_STATUS);
    }

    public PvpStatusCommand build(final int creatureId, final PvpSkullStatus pvpSkullStatus) {
        this.creatureId = creatureId;
        this.pvpSkullStatus = pvpSkullStatus;
        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(creatureId);
        // Only the low 8 bits of the status id are written, and read passes the signed byte back
        // to forId.
        stream.writeByte(pvpSkullStatus.id);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        pvpSkullStatus = PvpSkullStatus.forId(stream.readByte());
    }

    @Override
    public void reset() {
        creatureId = -1;
        pvpSkullStatus = PvpSkullStatus.NONE;
    }

}
