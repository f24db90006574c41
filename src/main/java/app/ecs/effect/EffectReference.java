/*
 * Poolable Ashley component that pairs an effect type with an entity. configure fills both fields
 * and returns itself for chaining, and reset nulls them for reuse.
 */
package app.ecs.effect;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool;

public class EffectReference implements Component, Pool.Poolable {

    public EffectRegistry.EffectType type;
    public Entity entity = null;

    public EffectReference configure(EffectRegistry.EffectType type, Entity entity) {
        this.type = type;
        this.entity = entity;
        return this;
    }

    @Override
    public void reset() {
        this.type = null;
        this.entity = null;
    }

}
