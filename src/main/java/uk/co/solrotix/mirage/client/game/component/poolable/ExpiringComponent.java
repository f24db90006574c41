/*
 * Carries a countdown, a fade flag and an expiration type, filled through build either from values
 * or from another ExpiringComponent, and returned for chaining.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class ExpiringComponent implements Component, Pool.Poolable {

    public enum ExpirationType {
        NORMAL,
        GROUND_ENTITY,
    }

    public float timeToExpiry;
    public boolean fadeOut;
    public ExpirationType expirationType;

    public ExpiringComponent() {
        this.expirationType = ExpirationType.NORMAL;
    }

    /**
     * Copies the three fields from the source so a template can stamp out equal components; the
     * source is only read.
     */
    public ExpiringComponent build(ExpiringComponent expiringComponent) {
        return build(expiringComponent.timeToExpiry, expiringComponent.fadeOut,
                expiringComponent.expirationType);

    }

    public ExpiringComponent build(float timeToExpiry, boolean fadeOut, ExpirationType expirationType) {
        this.timeToExpiry = timeToExpiry;
        this.fadeOut = fadeOut;
        this.expirationType = expirationType;
        return this;
    }

    /**
     * Only the type returns to NORMAL; timeToExpiry and fadeOut keep their last values, so callers
     * set them through build.
     */
    @Override
    public void reset() {
        this.expirationType = ExpirationType.NORMAL;
    }
}
