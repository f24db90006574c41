/*
 * Advances the animations of effect entities and copies the current frame into the sprite. Each
 * frame, for each entity that has both a sprite and an effect animation, a finished non-looping
 * animation gets the entity marked with a removal component. Otherwise the key frame for the
 * elapsed time is written into the sprite's first layer and the animation's time is advanced.
 */
package uk.co.solrotix.mirage.client.game.system.animation;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;

public class EffectAnimationSystem extends IteratingSystem {

    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;

    public EffectAnimationSystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
        super(Family.all(SpriteComponent.class, EffectAnimationComponent.class).get());
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void processEntity(Entity effect, float deltaTime) {
        EffectAnimationComponent cp = componentRetriever.EFFECT_ANIMATION.get(effect);

        // Only NORMAL play mode can end here. LOOP effects, such as projectile effects, are never
        // marked for removal by this system.
        if (cp.animation.getPlayMode() == Animation.PlayMode.NORMAL && cp.animation.isAnimationFinished(cp.time)) {
            effect.add(ingameEngine.createComponent(RemovalComponent.class));
        } else {
            SpriteComponent spriteComponent = componentRetriever.SPRITE.get(effect);
            // The frame is picked before the time advances, so the first update shows the frame at
            // time zero and each displayed frame trails the clock by one delta.
            spriteComponent.spriteLayers[0] = cp.animation.getKeyFrame(cp.time);
            cp.time += deltaTime;
        }
    }

}
