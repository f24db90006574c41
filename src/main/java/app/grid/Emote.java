/*
 * Emote component and network message that holds one int identifying the emote instance and sends
 * it as a single int. A pooled instance gets a fresh random id when reset, so reused objects do
 * not keep an old id.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;
import java.util.UUID;

public class Emote implements Component, Pool.Poolable, Message {

    /**
     * Hash of a random UUID, so two instances usually but not surely differ. copyFrom and readFrom
     * overwrite it.
     */
    public int uniqueId = UUID.randomUUID().hashCode();

    public Emote copyFrom(Emote other) {
        uniqueId= other.uniqueId;
        return this;
    }

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        uniqueId=in.readInt();
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(uniqueId);
    }

    @Override
    public void reset() {
        uniqueId = UUID.randomUUID().hashCode();
    }
}
