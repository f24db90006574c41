/*
 * Carries one creature-moved message: readFrom decodes the creature id, starting tile and
 * direction, writeTo encodes them in the same order, and perform sets them back to -1, 0, 0 and
 * Direction.NONE.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.Direction;

@ToString
public class CreatureMovedCommand extends Action {
    @Getter
    private int creatureId;

    @Getter
    private int fromX;

    @Getter
    private int fromY;

    @Getter
    private Direction direction;

    public CreatureMovedCommand() {
        super(MessageKind.COMMAND_CREATURE_MOVED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // The order and widths here (int, short, short, byte) must match writeTo exactly, or every
        // later field would be read from the wrong bytes.
        creatureId = b.readInt();
        fromX = b.readShort();
        fromY = b.readShort();
        // The direction travels as its code, not its ordinal, and is turned back into a value
        // through Direction.fromCode.
        direction = Direction.fromCode(b.readByte());
    }

    // Restores the default field values.
    @Override
    public void perform() {
        creatureId = -1;
        fromX = 0;
        fromY = 0;
        direction = Direction.NONE;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
        f.writeShort(fromX);
        f.writeShort(fromY);
        f.writeByte(direction.code);
    }
}
