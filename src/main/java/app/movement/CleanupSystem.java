/*
 * Removes from the world, on every engine update, each entity that carries a TagComponent; the
 * entity list is only set once the system is added to an engine, so update must not run before
 * addedToEngine.
 */
package app.movement;

import ecs.GameEngine;
import app.grid.TagComponent;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;

public class CleanupSystem extends EntitySystem {

    private ImmutableArray<Entity> entities;
    private GameEngine world;

    public CleanupSystem(GameEngine world) {
        this.world = world;
    }

    @Override
    public void addedToEngine(Engine engine) {
        // Ashley keeps this family array current as entities gain or lose TagComponent, so it is
        // fetched once here rather than on each update.
        entities = engine.getEntitiesFor(Family.all(TagComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (entities.size() == 0) return;
        for (int i = 0; i < entities.size(); i++) {
            world.removeEntity(entities.get(i));
        }
    }
}
