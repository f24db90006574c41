/*
 * An Ashley component with no data, so it can only mark an entity by being present.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class PlayerDeadComponent implements Component, Pool.Poolable
{
    @Override
    public void reset()
    {

    }
}
