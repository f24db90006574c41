/*
 * Like ExpiringComponent but with its own type enum: holds a countdown, a fade flag and a lazy
 * expiration type set through build, which returns the instance for chaining.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class LazyExpiringComponent implements Component, Pool.Poolable {

    public enum LazyExpirationType {
        NORMAL,
        LIQUID_SPLAT,
        BODY,
    }

    public float timeToExpiry;
    public boolean fadeOut;
    public LazyExpirationType lazyExpirationType;

    public LazyExpiringComponent() {
        this.lazyExpirationType = LazyExpirationType.NORMAL;
    }

    /**
     * Copies time, fade flag and type from another instance, which is only read.
     */
    public LazyExpiringComponent build(LazyExpiringComponent expiringComponent) {
        return build(expiringComponent.timeToExpiry, expiringComponent.fadeOut,
                expiringComponent.lazyExpirationType);

    }

    public LazyExpiringComponent build(float timeToExpiry, boolean fadeOut, LazyExpirationType lazyExpirationType) {
        this.timeToExpiry = timeToExpiry;
        this.fadeOut = fadeOut;
        this.lazyExpirationType = lazyExpirationType;
        return this;
    }

    /**
     * Reset restores only the type to NORMAL; time and fade flag must come from the next build.
     */
    @Override
    public void reset() {
        this.lazyExpirationType = LazyExpirationType.NORMAL;
    }
}
