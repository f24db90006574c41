/*
 * Pooled component holding a PartyRelation target. setTarget returns this so that calls can be
 * chained.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import app.item.type.PartyRelation;

public class TargetComponent2 implements Component, Pool.Poolable {

    public PartyRelation target;

    public TargetComponent2 setTarget(PartyRelation target) {
        this.target = target;
        return this;
    }

    @Override
    public void reset() {
        // A new instance starts with a null target, while a reset one holds NONE.
        target = PartyRelation.NONE;
    }
}
