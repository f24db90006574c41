/*
 * Holds a straight-line projectile path from a start point to an end point, with a fixed-speed
 * velocity along it, all computed once by load.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class ProjectileTrajectoryComponent implements Component, Pool.Poolable {

    public static final float PROJECTILE_SPEED = 400f;

    public Vector2 start = null;
    public Vector2 end = null;
    public Vector2 direction = null;
    public Vector2 velocity = null;
    public float elapsed = 0f;
    public float distance = -1f;

    public void load(Vector2 startingPosition, Vector2 endingPosition) {
        start = new Vector2(startingPosition);
        end = new Vector2(endingPosition);

        elapsed = 0f;

        // distance holds the squared length. For example, start (0,0) and end (30,40) give 2500,
        // direction becomes (0.6,0.8) and velocity becomes (240,320).
        distance = startingPosition.dst2(endingPosition);

        direction = new Vector2(endingPosition);
        direction.sub(startingPosition).nor();

        velocity = new Vector2(direction);
        velocity.scl(PROJECTILE_SPEED);
    }

    @Override
    public void reset() {
        elapsed = 0f;
    }
}
