/*
 * Empty pooled component; reset has nothing to clear.
 */
package app.grid;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class MarkerComponent2 implements Component, Pool.Poolable {
    @Override
    public void reset() {

    }
}
