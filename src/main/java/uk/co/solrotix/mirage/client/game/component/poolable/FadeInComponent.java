/*
 * Holds a fade-in duration, set to 1 both on construction and on pool reset, so every reused
 * instance starts from the same default.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class FadeInComponent implements Component, Pool.Poolable {

    public float fadeInTime;

    public FadeInComponent() {
        this.fadeInTime = 1f;
    }

    @Override
    public void reset() {
        this.fadeInTime = 1f;
    }
}
