/*
 * Carries a creature's one-step move as a network action. The sender fills it with build and
 * serialises it with write, and the receiver fills it with read, which takes the fields in the
 * same order write emits them. The payload is seven bytes: a four-byte creature id, then one byte
 * each for the start coordinates and the direction id.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Direction;

@Getter
@ToString
public class CreatureMovedCommand extends Action {
    private int creatureId;
    private int fromX;
    private int fromY;
    private Direction direction;

    public CreatureMovedCommand() {
        super(ActionId.COMMAND_CREATURE_MOVED);
    }

    public CreatureMovedCommand build(final int creatureId, final int fromX, final int fromY, final Direction direction) {
        this.creatureId = creatureId;
        this.fromX = fromX;
        this.fromY = fromY;
        this.direction = direction;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(creatureId);
        // writeByte keeps only the low eight bits and readByte sign-extends, so a coordinate
        // survives the round trip only between -128 and 127; 130 would come back as -126.
        stream.writeByte(fromX);
        stream.writeByte(fromY);
        stream.writeByte(direction.id);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        fromX = stream.readByte();
        fromY = stream.readByte();
        direction = Direction.forId(stream.readByte());
    }

    @Override
    public void reset() {
        creatureId = -1;
        fromX = 0;
        fromY = 0;
        direction = Direction.NONE;
    }
}
