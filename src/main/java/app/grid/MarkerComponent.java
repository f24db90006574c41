/*
 * Carries no data: having this component on an entity is its whole meaning, so reset has nothing
 * to clear.
 */
package app.grid;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class MarkerComponent implements Component, Pool.Poolable {
    @Override
    public void reset() {
    }
}
