/*
 * Gives subclasses a `process` step that runs at most once per interval rather than once per
 * frame. Each frame's delta is added to a running total. Once the total reaches
 * `frequencyInSeconds`, `process` receives the whole total as its delta and the total is cleared.
 * Exceptions thrown by `process` are logged rather than passed on.
 */
package uk.co.solrotix.mirage.client.game.system;

import com.badlogic.ashley.core.EntitySystem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;

public abstract class InfrequentSystem extends EntitySystem {

    private static final Logger log = LoggerFactory.getLogger(InfrequentSystem.class);

    protected final float frequencyInSeconds;
    protected final IngameEngine ingameEngine;
    protected final ComponentRetriever componentRetriever;

    /**
     * Starts at zero, so `process` first runs only after a full interval has passed.
     */
    private float timeElapsedSinceLastUpdate;

    public InfrequentSystem(float frequencyInSeconds, IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
        this.frequencyInSeconds = frequencyInSeconds;
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void update(float deltaTime) {
        this.timeElapsedSinceLastUpdate += deltaTime;
        if (this.timeElapsedSinceLastUpdate < this.frequencyInSeconds) {
            return;
        }
        // For example, with a 1 s interval and 0.4 s frames, `process` gets 1.2 on the third
        // frame. The extra 0.2 is dropped, not carried forward.
        deltaTime = this.timeElapsedSinceLastUpdate;
        this.timeElapsedSinceLastUpdate = 0;
        try {
            process(deltaTime);
        } catch (Exception e) {
            log.error("Error running system", e);
        }
    }

    /**
     * Subclasses put their per-interval work here. The delta is the real time elapsed since the
     * previous call, not the configured interval.
     */
    protected abstract void process(float deltaTime);
}
