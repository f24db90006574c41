/*
 * Moves each entity that has both an Emote and a PathComponent along its path's velocity on every
 * frame. Once the remaining distance to the path end is no more than one frame's step, the entity
 * is tagged with TagComponent instead of moved, so CleanupSystem removes it.
 */
package app.movement;

import BrabeRen.PathComponent;
import BrabeRen.Emote;
import ecs.GameEngine;
import app.grid.TagComponent;
import allabex.ComponentMapperRegistry;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.Vector2;

public class SteeringSystem extends EntitySystem {

    private ImmutableArray<Entity> entities;
    private GameEngine world;
    private ComponentMapperRegistry mappers;

    public SteeringSystem(GameEngine world, ComponentMapperRegistry mappers) {
        this.world = world;
        this.mappers = mappers;
    }

    @Override
    public void addedToEngine(Engine engine) {
        entities = engine.getEntitiesFor(Family.all(
                Emote.class,
                PathComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (entities.size() == 0) return;
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            Emote position = mappers.renderPositionMapper.get(entity);
            PathComponent path = mappers.pathMapper.get(entity);
            // A fresh vector per entity keeps path.velocity itself unscaled.
            Vector2 vector = new Vector2();
            // The step is velocity times frame time; velocity (100, 0) at deltaTime 0.016 gives a
            // step of (1.6, 0).
            vector.set(path.velocity).scl(deltaTime);
            // Squared lengths are compared so no square root is needed; with the end 1.0 away and
            // a 1.6 step, 1.0 is not greater than 2.56, so the entity is tagged rather than moved
            // past the end.
            if (position.distanceSquaredTo(path.end) > vector.len2()) {
                position.translate(vector);
            } else {
                entity.add(world.createComponent(TagComponent.class));
            }
        }
    }
}
