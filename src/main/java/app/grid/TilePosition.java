/*
 * Stores an entity's tile coordinates, answers distance questions about them, and sends both
 * coordinates as shorts. withinRange and withinBounds test a square around this tile: each axis
 * distance must be at most the radius. manhattanDistanceTo instead adds the two axis distances.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

public class TilePosition implements Component, Message, Pool.Poolable {
    public int tileX;
    public int tileY;

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        this.tileX = in.readShort();
        this.tileY = in.readShort();
    }

    /**
     * Example: from (0,0), a target at (3,2) with radius 3 passes because 3 <= 3 and 2 <= 3, even
     * though its Manhattan distance is 5.
     */
    public boolean withinRange(TilePosition target, int radius) {
        return this.distanceXTo(target) <= radius && this.distanceYTo(target) <= radius;
    }

    public TilePosition set(int x, int y) {
        this.tileX = x;
        this.tileY = y;
        return this;
    }

    public int distanceX(int targetX) {
        return Math.abs(this.tileX - targetX);
    }

    public int distanceY(int targetY) {
        return Math.abs(this.tileY - targetY);
    }

    public TilePosition setFrom(TilePosition other) {
        return set(other.tileX, other.tileY);
    }

    public int distanceYTo(TilePosition other) {
        return Math.abs(this.tileY - other.tileY);
    }

    public int distanceXTo(TilePosition other) {
        return Math.abs(this.tileX - other.tileX);
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeShort(this.tileX);
        out.writeShort(this.tileY);
    }

    public boolean withinBounds(int x, int y, int radius) {
        return this.distanceX(x) <= radius && this.distanceY(y) <= radius;
    }

    public int manhattanDistanceTo(TilePosition other) {
        return Math.abs(this.tileX - other.tileX) + Math.abs(this.tileY - other.tileY);
    }

    /**
     * The coordinates are not cleared, so a reused instance keeps its previous tile until set or
     * setFrom is called.
     */
    @Override
    public void reset() {

    }
}
