/*
 * Holds the remaining time before a fading entity is destroyed, starting at 1 on construction and
 * again after each pool reset.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class FadeoutDestroyComponent implements Component, Pool.Poolable {

    public float timeTillPerish;

    public FadeoutDestroyComponent() {
        this.timeTillPerish = 1f;
    }

    @Override
    public void reset() {
        this.timeTillPerish = 1f;
    }
}
