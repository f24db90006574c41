/*
 * Pooled component holding a single Direction state, which starts as NONE and returns to NONE on
 * reset.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import app.item.type.Direction;

public class StateComponent2 implements Component, Pool.Poolable {

    public Direction state = Direction.NONE;

    @Override
    public void reset() {
        state = Direction.NONE;
    }
}
