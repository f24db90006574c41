/*
 * Holds one direction, NONE on construction and again after each pool reset, so an unset instance
 * reads as no direction.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.statics.Direction;

public class MovingMarkerComponent implements Component, Pool.Poolable {

    public Direction direction;

    public MovingMarkerComponent() {
        this.direction = Direction.NONE;
    }

    @Override
    public void reset() {
        this.direction = Direction.NONE;
    }
}
