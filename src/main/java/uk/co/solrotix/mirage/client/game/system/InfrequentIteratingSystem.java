/*
 * Runs an Ashley iterating system at most once per configured interval instead of once per frame.
 * Frame deltas are summed. When the sum reaches the interval, every entity in the family is
 * processed with the whole summed time as its delta, and then the sum restarts at zero.
 */
package uk.co.solrotix.mirage.client.game.system;

import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;

public abstract class InfrequentIteratingSystem extends IteratingSystem {

    private static final Logger log = LoggerFactory.getLogger(InfrequentIteratingSystem.class);

    protected final float frequencyInSeconds;
    protected final IngameEngine ingameEngine;
    protected final ComponentRetriever componentRetriever;

    /**
     * Time summed since the last run. It starts at zero, so the first run happens one full
     * interval after the system starts updating.
     */
    private float timeElapsedSinceLastUpdate;

    public InfrequentIteratingSystem(float frequencyInSeconds, IngameEngine ingameEngine, ComponentRetriever componentRetriever, Family family) {
        super(family);
        this.frequencyInSeconds = frequencyInSeconds;
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void update(float deltaTime) {
        this.timeElapsedSinceLastUpdate += deltaTime;

        // A frequency of zero or less lets every frame through.
        if (this.timeElapsedSinceLastUpdate < this.frequencyInSeconds)
            return;

        // With a 0.5 s interval and 0.2 s frames, the run comes on the third frame with a delta of
        // 0.6. Any overshoot past the interval is not carried into the next wait.
        deltaTime = this.timeElapsedSinceLastUpdate;
        this.timeElapsedSinceLastUpdate = 0;
        try {
            super.update(deltaTime);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failing run does not propagate into the
            // engine's update. The timer has already been reset, so the next attempt comes one
            // interval later.
            log.error("Error running system", e);
        }
    }
}
