/*
 * Marker component with no fields; its pool reset has nothing to restore.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class LootableFlagComponent implements Component, Pool.Poolable {

    @Override
    public void reset() {

    }
}
