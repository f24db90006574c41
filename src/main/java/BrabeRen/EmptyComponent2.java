/*
 * Pooled Ashley component with no fields, so reset has nothing to clear.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class EmptyComponent2 implements Component, Pool.Poolable {

    @Override
    public void reset() {}

}
