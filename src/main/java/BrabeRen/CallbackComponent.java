/*
 * Ashley component that pairs a FadeType trigger with a Runnable and an elapsed timer; a pooled
 * instance restarts its timer on reset.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import game.render.FadeType;

public class CallbackComponent implements Component, Pool.Poolable {

    public FadeType trigger;
    public Runnable callback;

    public float elapsed = 0;

    public void configure(FadeType trigger, Runnable cb) {
        this.trigger = trigger;
        this.callback = cb;
    }

    @Override
    public void reset() {
        elapsed = 0;
    }
}
