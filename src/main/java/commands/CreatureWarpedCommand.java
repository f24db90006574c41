/*
 * Describes a creature moving between two positions, together with its new facing direction and
 * the kind of exit it used. readFrom and writeTo handle the fields in one fixed order (id, from
 * position, facing, to position, exit type), and perform resets them to placeholder values.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import app.item.type.Direction;
import app.item.type.ExitType;
import lombok.Getter;
import lombok.ToString;

/**
 * Creature warped from one position to another
 */
@ToString
public class CreatureWarpedCommand extends Action {
    @Getter private int creatureId;

    @Getter private int fromX;
    @Getter private int fromY;

    @Getter private Direction resultantFacingDirection;

    @Getter private int toX;
    @Getter private int toY;

    @Getter private ExitType mapTravelType;

    public CreatureWarpedCommand() {
        super(MessageKind.COMMAND_CREATURE_WARPED);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        creatureId = in.readInt();
        // Coordinates arrive as shorts and are widened to ints here; writeTo narrows them back to
        // shorts.
        fromX = in.readShort();
        fromY = in.readShort();
        resultantFacingDirection = Direction.fromCode(in.readByte());
        toX = in.readShort();
        toY = in.readShort();
        // The exit type travels as its enum ordinal, so reordering the ExitType constants changes
        // what a byte means, and a byte past the last constant throws
        // ArrayIndexOutOfBoundsException.
        mapTravelType = ExitType.values()[in.readByte()];
    }

    @Override
    public void perform() {
        creatureId = -1;
        fromX = 0;
        fromY = 0;
        resultantFacingDirection = Direction.NONE;
        toX = 0;
        toY = 0;
        mapTravelType = ExitType.WARP;
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
        out.writeShort(fromX);
        out.writeShort(fromY);
        out.writeByte(resultantFacingDirection.code);
        out.writeShort(toX);
        out.writeShort(toY);
        out.writeByte(mapTravelType.ordinal());
    }

}
