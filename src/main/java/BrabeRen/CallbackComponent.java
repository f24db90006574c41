package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import render.TimedValue;

public class CallbackComponent implements Component, Pool.Poolable {

    public TimedValue trigger;
    public Runnable callback;

    public float elapsed = 0;

    public void configure(TimedValue trigger, Runnable cb) {
        this.trigger = trigger;
        this.callback = cb;
    }

    @Override
    public void reset() {
        // Only elapsed is cleared; trigger and callback remain until configure runs again.
        elapsed = 0;
    }
}
