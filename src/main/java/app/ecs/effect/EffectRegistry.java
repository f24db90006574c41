/*
 * Poolable Ashley component that maps each effect type to at most one effect entity, so an owner
 * can look up, add, detach or dispose of its effects.
 */
package app.ecs.effect;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;
import java.util.Map;


public class EffectRegistry implements Component, Pool.Poolable {

    public enum EffectType {
        ATTACKER_MARKER;
    }

    public final HashMap<EffectType, Entity> effects = new HashMap<>();

    public Entity getEffect(EffectType type) {
        return effects.get(type);
    }

    /**
     * Removes every mapped entity from the engine first and empties the map only after the loop,
     * so the entry-set iteration is never disturbed.
     */
    public void clearEffects(ecs.GameEngine engine) {
        if (effects.isEmpty()) {
            return;
        }
        for (Map.Entry<EffectType, Entity> entry : effects.entrySet()) {
            engine.removeEntity(entry.getValue());
        }
        effects.clear();
    }

    public Entity removeEffect(EffectType type) {
        return effects.remove(type);
    }

    /**
     * A second effect of the same type throws IllegalStateException, so removeEffect must come
     * first to replace one.
     */
    public void addEffect(EffectType type, Entity entity) {
        if (effects.containsKey(type)) {
            throw new IllegalStateException("Tried to add an entity effect reference when there is a pre-existing effect of this type already present.");
        }
        effects.put(type, entity);
    }


    /**
     * Only empties the map; unlike clearEffects, the entities are not removed from the engine.
     */
    @Override
    public void reset() {
        effects.clear();
    }
}
