/*
 * Tracks whether an entity's trigger may fire, has fired, and a cooldown timer, with activate
 * marking a firing and isReady combining the three gating flags.
 */
package app.grid;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class TriggerComponent implements Component, Pool.Poolable {
    public boolean enabled = true;
    public boolean repeatable = true;
    public float cooldownTimer = 0.0f;
    public boolean triggered = false;
    public boolean active = true;

    /**
     * Marks a firing and restarts the cooldown at zero; enabled, repeatable and active stay
     * untouched.
     */
    public void activate() {
        this.cooldownTimer = 0.0f;
        this.triggered = true;
    }

    /**
     * Readiness ignores triggered and cooldownTimer, so a trigger just activated still reports
     * ready.
     */
    public boolean isReady() {
        return enabled && repeatable && active;
    }

    @Override
    public void reset() {

    }
}
