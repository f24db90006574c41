/*
 * Holds a transition's type, its elapsed time and a Runnable to run when it ends. load sets the
 * type and callback, and reset clears the elapsed time.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.type.TransitionType;

public class TransitionComponent implements Component, Pool.Poolable {

    public float timeTransitioning = 0f;
    public TransitionType transitionType;
    public Runnable fireWhenFinished;

    public void load(TransitionType transitionType, Runnable whenFinished) {
        this.transitionType = transitionType;
        fireWhenFinished = whenFinished;
    }

    @Override
    public void reset() {
        timeTransitioning = 0f;
    }
}
