/*
 * Component and network message for a timed health effect. It holds the ids of the source and
 * target entities, a total duration and a repeat interval in ticks, and a strength. set and
 * copyFrom fill it locally, while writeTo and readFrom move the same five fields as four ints
 * followed by one float.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

public class HealthComponent implements Component, Message, Pool.Poolable {
    public int sourceId, targetId;
    public int durationTicks, intervalTicks;
    public float strength;

    /**
     * The instigatorId argument is stored as sourceId. Returns this so the call can be chained
     * right after an instance is obtained.
     */
    public HealthComponent set(int instigatorId, int targetId, int durationTicks, int intervalTicks, float strength) {
        this.sourceId = instigatorId;
        this.targetId = targetId;
        this.durationTicks = durationTicks;
        this.intervalTicks = intervalTicks;
        this.strength = strength;
        return this;
    }

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        // Reads in exactly the order writeTo writes, since the stream carries no field tags.
        // Reordering either side shifts every later field.
        sourceId = in.readInt();
        targetId = in.readInt();
        durationTicks = in.readInt();
        intervalTicks = in.readInt();
        strength = in.readFloat();
    }

    public HealthComponent copyFrom(HealthComponent other) {
        set(other.sourceId, other.targetId, other.durationTicks, other.intervalTicks, other.strength);
        return this;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(sourceId);
        out.writeInt(targetId);
        out.writeInt(durationTicks);
        out.writeInt(intervalTicks);
        out.writeFloat(strength);
    }

    @Override
    public void reset() {

    }
}
