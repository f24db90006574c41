/*
 * Fades entities in by using their ScaleComponent.scale as a countdown. Each update subtracts the
 * frame time from it and sets the alpha of every color in the entity's SpriteFrames to one minus
 * what is left. When the countdown reaches zero the ScaleComponent is removed, and the entity then
 * drops out of the family gathered in addedToEngine, which must run before update.
 */
package game.camera;

import BrabeRen.ScaleComponent;
import BrabeRen.SpriteFrames;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;

import allabex.ComponentMapperRegistry;

import game.map.TileMapRenderer;

public class FadeInSystem extends EntitySystem {

    private ImmutableArray<Entity> entities;

    private TileMapRenderer mapData;
    private ComponentMapperRegistry componentRegistry;

    public FadeInSystem(TileMapRenderer mapData, ComponentMapperRegistry componentRegistry) {
        this.mapData = mapData;
        this.componentRegistry = componentRegistry;
    }

    @Override
    public void addedToEngine(Engine engine) {
        this.entities = engine.getEntitiesFor(Family.all(SpriteFrames.class, ScaleComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (entities.size() == 0) return;
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            ScaleComponent scaleComponent = componentRegistry.scaleMapper.get(entity);
            SpriteFrames spriteFrames = componentRegistry.spriteFramesMapper.get(entity);
            // Example: scale 1.0 and a 0.25 s frame leave 0.75, so alpha becomes 0.25.
            scaleComponent.scale -= deltaTime;
            // alpha rises as the remaining time counts down
            for (Color color : spriteFrames.colors) {
                // The cap at 1 matters on the last frame, when scale goes below zero: -0.1 gives
                // 1.1, which is clamped to 1.
                color.a = Math.min(1.0f - scaleComponent.scale, 1.0F);
            }
            if (scaleComponent.scale <= 0.0F) {
                // Removal takes the entity out of the SpriteFrames+ScaleComponent family, so later
                // updates leave its colors alone.
                entity.remove(ScaleComponent.class);
            }
        }
    }

}
