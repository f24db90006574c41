/*
 * Carries the unique id of a ground entity that perished as one four-byte int. build sets it,
 * write and read move it at that width, and reset restores -1.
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
public class GroundEntityPerishedCommand extends Action {
    /**
     * This is the only field, so the whole payload is these four bytes.
     */
    private int uniqueId;

    public GroundEntityPerishedCommand() {
        super(ActionId.COMMAND_GROUND_ENTITY_PERISHED);
    }

    public GroundEntityPerishedCommand build(final int uniqueId) {
        this.uniqueId = uniqueId;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(uniqueId);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        uniqueId = stream.readInt();
    }

    @Override
    public void reset() {
        uniqueId = -1;
    }
}
