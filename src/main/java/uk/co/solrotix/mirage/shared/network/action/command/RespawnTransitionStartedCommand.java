/*
 * Sends a respawn move under COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED: the target map, the
 * player's tile, the facing and the travel type. It goes out as six bytes, a two-byte map id
 * followed by four single bytes, and read must mirror write's order and widths.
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

@ToString @Getter
public class RespawnTransitionStartedCommand extends Action {

    private int newMapId;

    private int newPlayerX;

    private int newPlayerY;

    private Direction direction;

    private MapTravelType mapTravelType;

    public RespawnTransitionStartedCommand() {
        super(ActionId.COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED);
    }

    public RespawnTransitionStartedCommand build(final int newMapId, final int newPlayerX,
        final int newPlayerY, final Direction direction, final MapTravelType mapTravelType) {
        this.newMapId = newMapId;
        this.newPlayerX = newPlayerX;
        this.newPlayerY = newPlayerY;
        this.direction = direction;
        this.mapTravelType = mapTravelType;

        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        // writeShort keeps the low 16 bits and readShort sign-extends them, so only ids from
        // -32768 to 32767 come back unchanged; for example, 40000 reads back as -25536.
        dataOutputStream.writeShort(newMapId);
        // Each coordinate travels as one signed byte, so it must lie within -128 to 127 to survive
        // the round trip.
        dataOutputStream.writeByte(newPlayerX);
        dataOutputStream.writeByte(newPlayerY);
        dataOutputStream.writeByte(direction.id);
        dataOutputStream.writeByte(mapTravelType.ordinal());
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        newMapId = dataInputStream.readShort();
        newPlayerX = dataInputStream.readByte();
        newPlayerY = dataInputStream.readByte();
        direction = Direction.forId(dataInputStream.readByte());
        // The signed byte is used as an array index, so the travel type's ordinal must stay below
        // 128 for the index to be non-negative.
        mapTravelType = MapTravelType.forOrdinal[dataInputStream.readByte()];
    }

    @Override
    public void reset() {
        newMapId = -1;
        newPlayerX = 0;
        newPlayerY = 0;
        direction = Direction.NONE;
        mapTravelType = MapTravelType.WARP;
    }

}
