/*
 * Event wrapping one SpellType reference; setRef stores it and returns this, and reset clears it
 * to null.
 */
package game.pool;

import app.ability.SpellType;

public class PooledRef extends GaldaVio.Event {
    private SpellType ref;

    public PooledRef setRef(SpellType ref) {
        this.ref = ref;
        return this;
    }

    @Override
    public void reset() {
        ref = null;
    }
}
