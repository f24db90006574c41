/*
 * Fades out the sprites of entities carrying a FadeoutDestroyComponent by setting every tint's
 * alpha to the remaining time. Once the time runs out, it swaps that component for a
 * RemovalComponent. The entity list is captured in addedToEngine and stays in step with component
 * changes.
 */
package com.welnolia.mirage.client.game.system.animation;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.FadeoutDestroyComponent;
import com.welnolia.mirage.client.game.component.poolable.RemovalComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;

public class FadeOutDestroySystem extends EntitySystem {

    private ImmutableArray<Entity> entities;
    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;

    public FadeOutDestroySystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void addedToEngine(Engine engine) {
        // Both components are required, so an entity given a FadeoutDestroyComponent without a
        // sprite is never processed here.
        entities = engine.getEntitiesFor(Family.all(SpriteComponent.class, FadeoutDestroyComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (entities.size() == 0) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            FadeoutDestroyComponent fadeoutDestroyComp = componentRetriever.FADE_OUT_DESTROY.get(entity);
            SpriteComponent spriteComponent = componentRetriever.SPRITE.get(entity);

            fadeoutDestroyComp.timeTillPerish -= deltaTime;

            if (fadeoutDestroyComp.timeTillPerish <= 0.0f) {
                // Removing the fade component takes the entity out of this family, so it is not
                // counted down again.
                entity.remove(FadeoutDestroyComponent.class);
                entity.add(ingameEngine.createComponent(RemovalComponent.class));
            } else {
                for (Color tint : spriteComponent.spriteTints) {
                    // Alpha equals the time left, so 0.4 seconds remaining gives alpha 0.4 on
                    // every tint.
                    tint.a = fadeoutDestroyComp.timeTillPerish;
                }
            }
        }
    }
}
