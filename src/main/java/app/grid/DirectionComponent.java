/*
 * Holds a Direction for an entity and sends it over the network as one byte; load and copyFrom are
 * chaining helpers that fill this instance from a stream or from another component.
 */
package app.grid;

import app.item.type.Direction;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

public class DirectionComponent implements Component, Message, Pool.Poolable {
    public Direction direction;

    public DirectionComponent load(ActionInputStream in) throws IOException {
        this.readFrom(in);
        return this;
    }

    /**
     * Decodes by indexing Direction.DIRECTIONS with the byte that writeTo built from the ordinal,
     * so a round trip holds only while that array lists directions in ordinal order.
     */
    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        this.direction = Direction.DIRECTIONS[in.readByte()];
    }

    public DirectionComponent copyFrom(DirectionComponent directionComponent) {
        return this.setDirection(directionComponent.direction);
    }

    public DirectionComponent setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeByte(this.direction.ordinal());
    }

    /**
     * Direction is left as it was, so a reused instance keeps its old value until it is set.
     */
    @Override
    public void reset() {
    }
}
