/*
 * Carries the start of a map transition: the target map id, the player's new coordinates, a facing
 * direction and how the map is left. Three shorts and two bytes are read and written in one fixed
 * order, and perform resets the fields to map -1, position 0,0, Direction.NONE and ExitType.WARP.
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
import app.item.type.ExitType;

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
    private ExitType mapTravelType;

    public MapTransitionStartedCommand() {
        super(MessageKind.COMMAND_PLAYER_MAP_TRANSITION_STARTED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // The map id and coordinates are held as ints but travel as shorts, so readFrom and
        // writeTo must keep the short width for all three.
        newMapId = b.readShort();
        newPlayerX = b.readShort();
        newPlayerY = b.readShort();
        direction = Direction.fromCode(b.readByte());
        // The travel type is looked up by ordinal in ExitType.ALL, while the direction uses its
        // own code; writeTo encodes each of them the same way.
        mapTravelType = ExitType.ALL[b.readByte()];
    }

    // Restores the default field values.
    @Override
    public void perform() {
        newMapId = -1;
        newPlayerX = 0;
        newPlayerY = 0;
        direction = Direction.NONE;
        mapTravelType = ExitType.WARP;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeShort(newMapId);
        f.writeShort(newPlayerX);
        f.writeShort(newPlayerY);
        f.writeByte(direction.code);
        f.writeByte(mapTravelType.ordinal());
    }
}
