/*
 * Pairs a name with a required level as a poolable entity component that can be copied from
 * another instance and written to or read from the action stream as a UTF string followed by an
 * int.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class LevelGateComponent implements Component, Message, Pool.Poolable {
    private String name;
    private int levelRequired;

    public LevelGateComponent copyFrom(final LevelGateComponent other) {
        name = other.getName();
        levelRequired = other.getLevelRequired();

        return this;
    }

    @Override
    public void readFrom(final ActionInputStream input) throws IOException {
        // Fields are read in exactly the order writeTo writes them, name then level, so the two
        // methods must change together.
        name = input.readUTF();
        levelRequired = input.readInt();
    }

    @Override
    public void writeTo(final ActionOutputStream output) throws IOException {
        output.writeUTF(name);
        output.writeInt(levelRequired);
    }

    @Override
    public void reset() {
        // A pooled instance is cleared to these values before reuse, so a recycled gate keeps
        // neither the name nor the level of the entity it last served.
        name = "";
        levelRequired = -1;
    }
}
