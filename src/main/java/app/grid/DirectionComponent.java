package app.grid;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

public class DirectionComponent implements Component, Serialization.Persistable, Pool.Poolable {
    public GameEnums.Direction direction;

    /**
     * Reads in place and returns this for chaining.
     */
    public DirectionComponent load(Serialization.DataReader in) throws IOException {
        this.readFrom(in);
        return this;
    }

    /**
     * The byte read is used as an index into DIRECTIONS, while write stores ordinal(). DIRECTIONS
     * must therefore list the constants in ordinal order to round-trip.
     */
    @Override
    public void readFrom(Serialization.DataReader in) throws IOException {
        this.direction = GameEnums.Direction.DIRECTIONS[in.readByte()];
    }

    public DirectionComponent copyFrom(DirectionComponent directionComponent) {
        return this.setDirection(directionComponent.direction);
    }

    public DirectionComponent setDirection(GameEnums.Direction direction) {
        this.direction = direction;
        return this;
    }

    @Override
    public void write(Serialization.DataWriter out) throws IOException {
        out.writeByte(this.direction.ordinal());
    }

    @Override
    public void reset() {
    }
}
