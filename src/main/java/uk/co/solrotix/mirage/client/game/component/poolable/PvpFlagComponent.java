/*
 * Holds a creature's PvP skull status. load sets it and returns the component for chaining, and
 * reset sets it back to NONE.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.statics.PvpSkullStatus;

public class PvpFlagComponent implements Component, Pool.Poolable {

    public PvpSkullStatus pvpSkullStatus;

    public PvpFlagComponent load(PvpSkullStatus pvpSkullStatus) {
        this.pvpSkullStatus = pvpSkullStatus;
        return this;
    }

    @Override
    public void reset() {
        this.pvpSkullStatus = PvpSkullStatus.NONE;
    }
}
