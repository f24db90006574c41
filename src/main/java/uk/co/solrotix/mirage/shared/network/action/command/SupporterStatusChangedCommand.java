/*
 * Reports a creature's supporter flag and its supporterUntil value under
 * COMMAND_SUPPORTER_STATUS_CHANGED as 13 bytes: a four-byte creature id, an eight-byte long and a
 * one-byte boolean. build fills all three fields and returns this, and read takes them back in
 * write's order.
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
public class SupporterStatusChangedCommand extends Action {

    private int creatureId;

    private long supporterUntil;

    private boolean supporter;

    public SupporterStatusChangedCommand() {
        super(ActionId.COMMAND_SUPPORTER_STATUS_CHANGED);
    }

    public SupporterStatusChangedCommand build(final int creatureId, final long supporterUntil, final boolean supporter) {
        this.creatureId = creatureId;
        this.supporterUntil = supporterUntil;
        this.supporter = supporter;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(creatureId);
        dataOutputStream.writeLong(supporterUntil);
        // writeBoolean writes a single byte, 1 or 0, and readBoolean treats any non-zero byte as
        // true.
        dataOutputStream.writeBoolean(supporter);
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        creatureId = dataInputStream.readInt();
        supporterUntil = dataInputStream.readLong();
        supporter = dataInputStream.readBoolean();
    }

    @Override
    public void reset() {
        creatureId = -1;
        supporterUntil = 0;
        supporter = false;
    }

}
