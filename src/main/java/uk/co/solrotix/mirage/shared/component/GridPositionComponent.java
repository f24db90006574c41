/*
 * Stores an entity's tile coordinates, serialises them, and measures per-axis distances from
 * another position or point. The within-distance tests check both axes against one limit, so the
 * area they cover is a square centred on this tile.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;

public class GridPositionComponent implements Component, Sendable, Pool.Poolable
{
    public int x;
    public int y;

    public void load(GridPositionComponent gridPositionComponent)
    {
        this.load(gridPositionComponent.x, gridPositionComponent.y);
    }

    public void load(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void load(DataInputStream reader) throws IOException
    {
        read(reader);
    }

    @Override
    public void write(DataOutputStream writer) throws IOException
    {
        // Each coordinate is one byte, and readByte sign-extends, so only values from -128 to 127
        // round-trip; 200 would come back as -56.
        writer.writeByte(x);
        writer.writeByte(y);
    }

    @Override
    public void read(DataInputStream reader) throws IOException
    {
        x = reader.readByte();
        y = reader.readByte();
    }

    public int distanceX(int x)
    {
        return Math.abs(this.x - x);
    }

    public int distanceY(int y)
    {
        return Math.abs(this.y - y);
    }

    public int distanceX(GridPositionComponent gridPositionComponent)
    {
        return Math.abs(this.x - gridPositionComponent.x);
    }

    public int distanceY(GridPositionComponent gridPositionComponent)
    {
        return Math.abs(this.y - gridPositionComponent.y);
    }

    /**
     * Example: from (5,5), a target at (7,4) with distance 2 gives dx 2 and dy 1, so the result is
     * true. At (8,5), dx is 3, so the result is false.
     */
    public boolean isStandingWithinXTilesOf(GridPositionComponent gridPositionComponent, int distance)
    {
        return
            (distanceX(gridPositionComponent) <= distance) &&
            (distanceY(gridPositionComponent) <= distance);
    }

    public boolean isStandingWithinXTilesOf(int x, int y, int distance)
    {
        return
            (distanceX(x) <= distance) &&
            (distanceY(y) <= distance);
    }

    /**
     * Nothing to clear, because load and read overwrite both coordinates.
     */
    @Override
    public void reset()
    {

    }
}
