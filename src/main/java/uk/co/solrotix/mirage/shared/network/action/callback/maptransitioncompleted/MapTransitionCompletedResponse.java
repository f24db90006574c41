/*
 * Response carrying a creature id, a travel type and a stats snapshot. write and read use the same
 * field order: a four-byte id, a one-byte travel type ordinal, then the stats component's own
 * encoding. build fills the fields before write, and read refills them from a stream.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.maptransitioncompleted;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;

@Getter
@ToString
public class MapTransitionCompletedResponse extends Response {

    private int creatureId;
    private MapTravelType mapTravelType;
    /**
     * This field is final and reused, so build and read copy values into it through load and read
     * instead of replacing it.
     */
    private final StatsComponent statsComponent = new StatsComponent();

    public MapTransitionCompletedResponse () {

    }

    public MapTransitionCompletedResponse build(int creatureId,
                                                MapTravelType mapTravelType,
                                                StatsComponent statsComponent) {
        this.creatureId = creatureId;
        this.mapTravelType = mapTravelType;
        this.statsComponent.load(statsComponent);
        return this;
    }

    @Override
    public void write(DataOutputStream output) throws IOException {
        output.writeInt(creatureId);
        // The ordinal goes out as a signed byte and is read back by indexing forOrdinal, so the
        // enum order must match on both ends.
        output.writeByte(mapTravelType.ordinal());
        statsComponent.write(output);
    }

    @Override
    public void read(DataInputStream input) throws IOException {
        this.creatureId = input.readInt();
        this.mapTravelType = MapTravelType.forOrdinal[input.readByte()];
        statsComponent.read(input);
    }

    @Override
    public void reset() {
        // reset sets the id to -1 and clears the stats but leaves mapTravelType unchanged.
        this.creatureId = -1;
        statsComponent.reset();
    }
}
