/*
 * Fades in the sprites of entities that carry both a sprite and a fade-in component. Each frame it
 * counts the remaining fade time down by the frame delta and sets every tint's alpha from it. The
 * fade-in component is removed once the time reaches zero, which ends the fade.
 */
package uk.co.solrotix.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.FadeInComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;

public class FadeInSystem extends EntitySystem {
    private ImmutableArray<Entity> entities;

    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;

    public FadeInSystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void addedToEngine(Engine engine) {
        entities = engine.getEntitiesFor(Family.all(SpriteComponent.class, FadeInComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (entities.size() == 0) {
            return;
        }

        for(int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);

            FadeInComponent fadeInComponent = componentRetriever.FADE_IN.get(entity);
            SpriteComponent spriteComponent = componentRetriever.SPRITE.get(entity);

            // The remaining time shrinks by the frame delta and can go below zero on the final
            // frame.
            fadeInComponent.fadeInTime -= deltaTime;

            for(Color tint : spriteComponent.spriteTints) {
                // Alpha is one minus the remaining time, capped at 1. For example, 0.75 seconds
                // left gives 0.25, and -0.02 gives 1. A start time above 1 keeps alpha at or below
                // zero until under a second remains.
                tint.a = Math.min(1 - fadeInComponent.fadeInTime, 1);
            }

            if (fadeInComponent.fadeInTime <= 0) {
                // Taking this component away ends the fade and leaves the tints at full alpha.
                entity.remove(FadeInComponent.class);
            }
        }
    }
}
