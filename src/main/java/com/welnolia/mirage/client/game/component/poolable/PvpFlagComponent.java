/*
 * Carries the PVPType of a flagged creature. load returns this so the call can be chained, and
 * reset sets the type back to NONE.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.type.PVPType;

/**
 * Flags a creature as pvp.
 */
public class PvpFlagComponent implements Component, Pool.Poolable {

    public PVPType pvpType;

    public PvpFlagComponent() {
    }

    public PvpFlagComponent load(PVPType pvpType) {
        this.pvpType = pvpType;
        return this;
    }

    @Override
    public void reset() {
        pvpType = PVPType.NONE;
    }
}
