/*
 * Advances effect animations on entities that have both a sprite and an effect animation. Each
 * update it copies the current key frame into the sprite's first layer. It flags NORMAL-mode
 * animations for removal once they have played through.
 */
package com.welnolia.mirage.client.game.system.animation;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.RemovalComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;

public class EffectAnimationSystem extends IteratingSystem {

    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;

    public EffectAnimationSystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
        super(Family.all(SpriteComponent.class, EffectAnimationComponent.class).get());
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {
        EffectAnimationComponent effectAnimation = componentRetriever.EFFECT_ANIMATION.get(entity);

        // Only NORMAL play mode ends an effect here; LOOP and other modes keep cycling until
        // something else removes the entity.
        if (effectAnimation.animation.getPlayMode() == Animation.PlayMode.NORMAL
                && effectAnimation.animation.isAnimationFinished(effectAnimation.time)) {
            entity.add(ingameEngine.createComponent(RemovalComponent.class));
        } else {
            SpriteComponent spriteComponent = componentRetriever.SPRITE.get(entity);
            // The frame is sampled before time advances, so each update shows the frame for the
            // time stored before that update.
            spriteComponent.spriteLayers[0] = effectAnimation.animation.getKeyFrame(effectAnimation.time);
            effectAnimation.time += deltaTime;
        }
    }
}
