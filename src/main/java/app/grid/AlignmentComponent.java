package app.grid;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

public class AlignmentComponent implements Component, Serialization.Persistable, Pool.Poolable {
    public GameEnums.Alignment alignment;

    public AlignmentComponent setAlignment(GameEnums.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @Override
    public void readFrom(Serialization.DataReader in) throws IOException {
        // The stored value is the enum's own id, not its ordinal, so reordering the constants does
        // not change the saved data.
        this.alignment = GameEnums.Alignment.fromId(in.readByte());
    }

    @Override
    public void write(Serialization.DataWriter out) throws IOException {
        out.writeByte(this.alignment.getId());
    }

    /**
     * Resets to NONE rather than null, so writing a reset component stores NONE's id.
     */
    @Override
    public void reset() {
        this.alignment = GameEnums.Alignment.NONE;
    }
}
