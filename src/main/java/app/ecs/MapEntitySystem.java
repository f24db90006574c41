package app.ecs;

import ecs.GameEngine;
import app.ecs.effect.EffectReference;
import allabex.ComponentMapperRegistry;

import com.badlogic.ashley.core.Entity;

public class MapEntitySystem {

    /**
     * REFERENCES
     */

    private GameEngine engine;
    private ComponentMapperRegistry components;

    /**
     * SYSTEM
     */

    public MapEntitySystem(GameEngine engine, ComponentMapperRegistry components) {
        this.engine = engine;
        this.components = components;
    }

    /**
     * Entities without a triggerable component are left untouched.
     */
    private void updateSelf(Entity entity) {
        // Invoke triggerable update
        if (!components.effectRegistryMapper.has(entity))
            return;
        components.effectRegistryMapper.get(entity).clearEffects(engine);
    }

    /**
     * Passes the reference's type to the linked entity's trigger. A null link, or a target without
     * a triggerable, is skipped.
     */
    private void updateLinked(Entity entity) {
        // Invoke sub entities
        if (components.effectReferenceMapper.has(entity)) {
            EffectReference referenceComponent = components.effectReferenceMapper.get(entity);
            Entity subEntity = referenceComponent.entity;
            if (subEntity != null && components.effectRegistryMapper.has(subEntity)) {
                // Trigger the linked entity with the reference type
                components.effectRegistryMapper.get(subEntity).removeEffect(referenceComponent.type);
            }
        }
    }

    /**
     * The entity's own update always runs before its linked entity is triggered.
     */
    public void process(Entity entity) {
        // Update self
        updateSelf(entity);
        // Check if this entity has a reference to a sub entity
        updateLinked(entity);
    }

}
