/*
 * Announces that a creature now faces a new direction, sending its id and the direction across the
 * network. build fills the two fields, write and read carry them in the same order, and reset
 * restores -1 and Direction.NONE.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Direction;

@Getter
public class CreatureDirectionChangedCommand extends Action {

    private int creatureId;
    private Direction direction;

    // region overrides

    @Override
    public String toString() {
        return "CreatureDirectionChangedCommand(" +
                "creatureId=" + getCreatureId() +
                ", direction=" + getDirection() +
                ')';
    }

    // endregion

    public CreatureDirectionChangedCommand() {
        super(ActionId.COMMAND_CREATURE_DIRECTION_CHANGED);
    }

    /**
     * Returns this so the setup can be chained.
     */
    public CreatureDirectionChangedCommand build(int creatureId, Direction direction) {
        this.creatureId = creatureId;
        this.direction = direction;
        return this;
    }

    // region actionPipeline

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // Five bytes on the wire: a 4-byte creature id, then the direction's id as a single byte,
        // which Direction.forId turns back into a constant on read.
        stream.writeInt(creatureId);
        stream.writeByte(direction.id);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        direction = Direction.forId(stream.readByte());
    }

    // endregion

    @Override
    public void reset() {
        creatureId = -1;
        direction = Direction.NONE;
    }
}
