/*
 * Carries a 32-bit entity id that is drawn at random on creation and on reset. The id can be
 * copied from another component and travels over the network as a single int.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import uk.co.solrotix.mirage.shared.network.Sendable;

public class UniqueIdComponent implements Component, Pool.Poolable, Sendable {
    public int uuid;

    public UniqueIdComponent(){
        uuid = UUID.randomUUID().hashCode();
    }

    public void load(UniqueIdComponent other){
        uuid = other.uuid;
    }

    @Override
    public void reset() {
        // A fresh id here stops a pooled instance from carrying its previous entity's id into its
        // next use.
        uuid = UUID.randomUUID().hashCode();
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(uuid);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.uuid = in.readInt();
    }
}
