/*
 * Fades out each entity holding SpriteFrames and TimeScaleComponent by counting the component's
 * scale down by elapsed seconds and using it as every sprite color's alpha. At zero the
 * TimeScaleComponent is removed, taking the entity out of this system's family, and a TagComponent
 * is added.
 */
package game.systems;

import ecs.GameEngine;

import BrabeRen.SpriteFrames;
import BrabeRen.TimeScaleComponent;

import app.grid.TagComponent;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;

import allabex.ComponentMapperRegistry;

public class FadeOutSystem extends EntitySystem {

    private ImmutableArray<Entity> entities;

    private ComponentMapperRegistry mappers;

    private GameEngine world;

    public FadeOutSystem(GameEngine world, ComponentMapperRegistry mappers) {
        this.world = world;
        this.mappers = mappers;
    }

    @Override
    public void addedToEngine(Engine engine) {

        // Fetched once when the system joins the engine; Ashley keeps this array current as
        // entities gain or lose components.
        entities = engine.getEntitiesFor(Family.all(SpriteFrames.class,TimeScaleComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (entities.size() == 0) {
            return;
        }

        for (int i = 0; i < entities.size(); ++i) {
            Entity entity = entities.get(i);

            TimeScaleComponent timeScaleComponent = mappers.timeScaleMapper.get(entity);
            SpriteFrames spriteFrames = mappers.spriteFramesMapper.get(entity);
            // Scale doubles as remaining seconds: 0.5 minus a 0.2 delta leaves 0.3, which becomes
            // each color's alpha.
            timeScaleComponent.scale -= deltaTime;

            if (timeScaleComponent.scale <= 0) {
                entity.remove(TimeScaleComponent.class);
                entity.add(world.createComponent(TagComponent.class));
            } else {
                for (Color color : spriteFrames.colors) {
                    color.a = timeScaleComponent.scale;
                }
            }
        }
    }
}
