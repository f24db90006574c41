/*
 * Drives two client visuals for entities: the capacity bar, and a one-shot effect at the spot an
 * entity leaves from. setCapacity and attachVisuals both end in refreshCapacityBar. That method
 * turns the component's sourceId/targetId pair into bar progress and fires a HealthEvent for
 * entities with a trigger component. spawnDepartureEffect builds a separate entity from an
 * animation, a single sprite frame, a position and a tint. It adds that entity to the engine only
 * once all four are attached.
 */
package client.visuals;

import BrabeRen.SpriteAnimation;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.CombatComponent;
import BrabeRen.TintComponent;

import app.assets.GameAssetManager;
import ecs.GameEngine;
import app.grid.HealthComponent;
import app.item.type.AnimatedEffect;
import app.item.type.Direction;
import app.item.type.TintSource;
import allabex.ComponentMapperRegistry;
import app.ClientGame;
import game.render.RenderLayer;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import events.HealthEvent;

public class DepartureEffects {

    /**
     * Negative values are clamped to 0 before storing. There is no upper clamp here, because the
     * ratio is capped when the bar is refreshed.
     */
    public static void setCapacity(Entity entity, int capacity, ClientGame context) {
        context.getMappers().timedEffectMapper.get(entity).sourceId = Math.max(0, capacity);
        refreshCapacityBar(entity, context);
    }

    /** Name the spawn handler uses: colours a new creature's bar from its vitals. */
    public static void attachVisuals(Entity entity, ClientGame context) {
        refreshCapacityBar(entity, context);
    }

    /**
     * Progress is sourceId divided by targetId, capped at 1. For example, 30 of 40 gives 0.75,
     * while 50 of 40 gives 1.0 rather than overfilling. The entity must have both the
     * HealthComponent and the CombatComponent, since both results are dereferenced without a
     * check.
     */
    public static void refreshCapacityBar(Entity entity, ClientGame context) {
        ComponentMapperRegistry registry = context.getMappers();
        HealthComponent effect = registry.timedEffectMapper.get(entity);
        CombatComponent statusBar = registry.statusBarTableMapper.get(entity);
        statusBar.setProgress(Math.min(1.0f, (float) effect.sourceId / (float) effect.targetId));
        if (registry.triggerMapper.has(entity)) {
            // The event is fired only for the local player (the only entity with a trigger component), and it
            // carries the bar's current color.
            context.getEventManager().obtain(HealthEvent.class).with(effect, statusBar.getProgressColor()).fire();
        }
    }

    /**
     * Plays WARP_POOF once in NORMAL play mode and shows its first key frame at 18 by 18 on the
     * spell effect layer.
     */
    public static void spawnDepartureEffect(Entity entity, Direction direction, GameEngine world, GameAssetManager assetManager, ComponentMapperRegistry registry) {
        SpriteAnimation animationComponent = world.createComponent(SpriteAnimation.class);
        AnimatedEffect effect = AnimatedEffect.WARP_POOF;
        animationComponent.setAnimation(effect, Animation.PlayMode.NORMAL, assetManager);
        SpriteFrames frames = world.createComponent(SpriteFrames.class);
        frames.setSingle(RenderLayer.SPELL_EFFECT, animationComponent.animation.getKeyFrame(0.0f), effect.getColor(), 18.0f, 18.0f);
        Emote position = registry.renderPositionMapper.get(entity);
        float x = position.getX();
        float y = position.getY();
        // The effect sits one 16-unit step from the entity's render position in the given
        // direction. NORTH from (100, 200), for example, places it at (100, 216), and a direction
        // outside these four cases leaves it on the entity.
        switch (direction) {
            case NORTH -> y += 16f;
            case SOUTH -> y -= 16f;
            case EAST -> x += 16f;
            case WEST -> x -= 16f;
        }
        Emote effectPosition = world.createComponent(Emote.class);
        effectPosition.setTransform(x, y, -1, -1);
        TintComponent tint = world.createComponent(TintComponent.class);
        tint.init(TintSource.MEDIUM, Color.PURPLE);
        // The entity joins the engine only after all its components are attached, so systems first
        // see it complete.
        Entity effectEntity = world.createEntity();
        effectEntity.add(animationComponent);
        effectEntity.add(frames);
        effectEntity.add(effectPosition);
        effectEntity.add(tint);
        world.addEntity(effectEntity);
    }

}
