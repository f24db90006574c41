/*
 * Carries no data, so its only meaning is whether an entity has it, and pooling it needs no reset
 * work.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class LootableFlagComponent implements Component, Pool.Poolable {
    public LootableFlagComponent() {
    }

    @Override
    public void reset() {

    }
}
