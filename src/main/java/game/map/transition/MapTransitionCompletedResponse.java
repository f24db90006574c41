/*
 * Reply to a completed map transition, read as an int creature id, a one-byte index into
 * ExitType.ALL and a StatsComponent2 block; handle sets the id to -1 and resets the stats.
 */
package game.map.transition;


import app.network.ActionInputStream;
import app.network.ResponseBody;
import app.grid.StatsComponent2;

import app.item.type.ExitType;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class MapTransitionCompletedResponse extends ResponseBody {
    @Getter
    private int creatureId;

    @Getter
    private ExitType mapTravelType;

    @Getter
    private final StatsComponent2 statsComponent = new StatsComponent2();

    @Override
    public void handle() {
        this.creatureId = -1;
        this.statsComponent.reset();
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        creatureId = b.readInt();
        // The byte is signed, so any value outside 0 to ALL.length - 1 throws
        // ArrayIndexOutOfBoundsException.
        mapTravelType = ExitType.ALL[b.readByte()];
        statsComponent.readFrom(b);
    }
}
