package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * ECS Component: Individual Entity Time Scaling
 *
 * SCALE VALUES:
 * - 1.0 = normal speed
 * - 0.5 = half speed (slow-mo)
 * - 2.0 = double speed (haste)
 * - 0.0 = frozen
 */
public class TimeScaleComponent implements Component, Pool.Poolable {
    /**
     * Scale of this entity's time progression.
     * 1.0 = normal, <1.0 = slower, >1.0 = faster.
     */
    public float scale = 1.0f;

    /**
     * Reset to original state for pooling.
     */
    @Override
    public void reset() {
        // Reused entities start at normal speed again instead of keeping an old value such as 0.0,
        // which would leave them frozen.
        scale = 1.0f;
    }
}
