/*
 * Pooled component for straight-line travel between two points. It copies both points and keeps
 * their squared distance, the unit direction and a velocity of length 400 along that direction,
 * plus a progress value that resets to 0.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class PathComponent implements Component, Pool.Poolable {

    public Vector2 start = null;
    public Vector2 end = null;
    public Vector2 direction = null;
    public Vector2 velocity = null;

    public float progress = 0f;

    public float distanceSquared = -1f;

    public void setEndpoints(Vector2 start, Vector2 end) {

        this.start = new Vector2(start);
        this.end = new Vector2(end);

        progress = 0f;

        // Using the squared distance avoids a square root; for example, (0,0) to (3,4) gives 25.
        distanceSquared = start.dst2(end);

        direction = new Vector2(end);
        // If start equals end, nor leaves the zero vector as it is, so velocity is zero too.
        direction.sub(start).nor();

        final float move_speed = 400f;
        velocity = new Vector2(direction);
        velocity.scl(move_speed);
    }

    @Override
    public void reset() {
        progress = 0f;
    }
}
