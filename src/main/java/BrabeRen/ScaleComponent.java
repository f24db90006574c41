/*
 * Pooled component holding a uniform scale factor, which is 1 by default and goes back to 1 on
 * reset.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class ScaleComponent implements Component, Pool.Poolable {

    public float scale = 1f;

    @Override
    public void reset() {
        scale = 1f;
    }

}
