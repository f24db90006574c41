/*
 * Tells a player that a map transition has begun, with the target map, the player's new tile
 * coordinates, the facing direction and how the travel happens. The message packs into 6 bytes: a
 * short for the map id, one byte each for x and y, a direction byte and a travel type byte. read
 * decodes these in the same order, and reset marks the map id as -1.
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

@ToString
public class MapTransitionStartedCommand extends Action {
    @Getter
    private int newMapId;
    @Getter
    private int newPlayerX;
    @Getter
    private int newPlayerY;
    @Getter
    private Direction direction;
    @Getter
    private MapTravelType mapTravelType;

    public MapTransitionStartedCommand() {
        super(ActionId.COMMAND_PLAYER_MAP_TRANSITION_STARTED);
    }

    public MapTransitionStartedCommand build(int newMapId, int newPlayerX, int newPlayerY,
                                             Direction direction, MapTravelType mapTravelType) {
        this.newMapId = newMapId;
        this.newPlayerX = newPlayerX;
        this.newPlayerY = newPlayerY;
        this.direction = direction;
        this.mapTravelType = mapTravelType;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // writeShort keeps only the low 16 bits, and readShort sign-extends, so map ids survive
        // the round trip only within -32768..32767.
        stream.writeShort(this.newMapId);
        // Coordinates are single signed bytes, so only -128..127 round-trips. For example, x = 200
        // is written as 0xC8 and read back as -56.
        stream.writeByte(this.newPlayerX);
        stream.writeByte(this.newPlayerY);
        // Direction uses its own id field, decoded by Direction.forId. The travel type uses its
        // ordinal, decoded through the forOrdinal table. The two encodings are not
        // interchangeable.
        stream.writeByte(this.direction.id);
        stream.writeByte(this.mapTravelType.ordinal());
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.newMapId = stream.readShort();
        this.newPlayerX = stream.readByte();
        this.newPlayerY = stream.readByte();
        this.direction = Direction.forId(stream.readByte());
        this.mapTravelType = MapTravelType.forOrdinal[stream.readByte()];
    }

    @Override
    public void reset() {
        // A map id of -1 marks a reset instance that has not been built.
        this.newMapId = -1;
        this.newPlayerX = 0;
        this.newPlayerY = 0;
        this.direction = Direction.NONE;
        this.mapTravelType = MapTravelType.WARP;
    }
}
