/*
 * Carries a creature's jump from one position to another as a network action: start coordinates,
 * facing direction, destination coordinates and how the map was travelled. build fills every
 * field. write emits a four-byte id followed by six single bytes, and read takes the same ten
 * bytes in the same order. A new field therefore has to be added to both methods at the same
 * position.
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
import uk.co.solrotix.mirage.shared.statics.MapTravelType;

@Getter
@ToString
public class CreatureWarpedCommand extends Action {
    private int creatureId;
    private int fromX;
    private int fromY;
    private Direction direction;
    private int toX;
    private int toY;
    private MapTravelType mapTravelType;

    public CreatureWarpedCommand() {
        super(ActionId.COMMAND_CREATURE_WARPED);
    }

    public CreatureWarpedCommand build(final int creatureId,
                                       final int fromX,
                                       final int fromY,
                                       final Direction direction,
                                       final int toX,
                                       final int toY,
                                       final MapTravelType mapTravelType) {
        this.creatureId = creatureId;
        this.fromX = fromX;
        this.fromY = fromY;
        this.direction = direction;
        this.toX = toX;
        this.toY = toY;
        this.mapTravelType = mapTravelType;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(creatureId);
        // Both coordinate pairs share the signed single-byte range, so only values from -128 to
        // 127 come back unchanged.
        stream.writeByte(fromX);
        stream.writeByte(fromY);
        stream.writeByte(direction.id);
        stream.writeByte(toX);
        stream.writeByte(toY);
        // The travel type goes out as its enum ordinal, and read indexes MapTravelType.forOrdinal
        // with the signed byte it gets back, so the order of MapTravelType's constants is part of
        // the wire format.
        stream.writeByte(mapTravelType.ordinal());
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        fromX = stream.readByte();
        fromY = stream.readByte();
        direction = Direction.forId(stream.readByte());
        toX = stream.readByte();
        toY = stream.readByte();
        mapTravelType = MapTravelType.forOrdinal[stream.readByte()];
    }

    @Override
    public void reset() {
        creatureId = -1;
        fromX = 0;
        fromY = 0;
        direction = Direction.NONE;
        toX = 0;
        toY = 0;
        // reset sets WARP rather than null, so the travel type is never null after a reset.
        mapTravelType = MapTravelType.WARP;
    }
}
