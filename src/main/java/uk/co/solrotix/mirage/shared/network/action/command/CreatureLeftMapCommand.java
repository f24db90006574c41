/*
 * Announces that a creature has left the map, with how it travelled and which way it went. build
 * sets the three fields and returns this, and write and read keep the same order. reset goes back
 * to -1, MapTravelType.WARP and Direction.NONE, the same defaults CreatureJoinedMapCommand uses.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;

@Getter
public class CreatureLeftMapCommand extends Action {

    private int creatureId;
    private MapTravelType mapTravelType;
    private Direction direction;

    // region overrides

    @Override
    public String toString() {
        return "CreatureLeftMapCommand(" +
                "creatureId=" + getCreatureId() +
                ", mapTravelType=" + getMapTravelType() +
                ", direction=" + getDirection() +
                ')';
    }

    // endregion

    public CreatureLeftMapCommand() {
        super(ActionId.COMMAND_CREATURE_LEFT_MAP);
    }

    public CreatureLeftMapCommand build(int creatureId, MapTravelType mapTravelType, Direction direction) {

        this.creatureId = creatureId;
        this.mapTravelType = mapTravelType;
        this.direction = direction;

        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // Six bytes: a 4-byte creature id, then the travel type ordinal and the direction id as
        // one byte each.
        stream.writeInt(creatureId);
        stream.writeByte(mapTravelType.ordinal());
        stream.writeByte(direction.id);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        // Decoded by ordinal and by id respectively, matching how write encoded each. Reordering
        // the MapTravelType constants would change what each byte means.
        mapTravelType = MapTravelType.forOrdinal[stream.readByte()];
        direction = Direction.forId(stream.readByte());
    }

    @Override
    public void reset() {
        creatureId = -1;
        mapTravelType = MapTravelType.WARP;
        direction = Direction.NONE;
    }
}
