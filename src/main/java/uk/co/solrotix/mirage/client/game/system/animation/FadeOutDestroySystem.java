/*
 * Fades out sprites and then marks them for removal. Entities with both a sprite and a fade-out
 * component are counted down by each frame's delta. While time remains, every tint's alpha is set
 * to the remaining seconds. When the count reaches zero, the fade-out component is swapped for a
 * removal component.
 */
package uk.co.solrotix.mirage.client.game.system.animation;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.FadeoutDestroyComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;

public class FadeOutDestroySystem extends EntitySystem {

    /**
     * A live family view that is filled only in `addedToEngine`, so the system must be added to an
     * engine before `update` is called.
     */
    private ImmutableArray<Entity> entities;
    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;

    public FadeOutDestroySystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void addedToEngine(Engine engine) {
        // Adding or removing the matching components updates this view, so no entity list is kept
        // by hand.
        entities = engine.getEntitiesFor(Family.all(SpriteComponent.class, FadeoutDestroyComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (entities.size() == 0) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            FadeoutDestroyComponent fadeoutDestroyComponent = componentRetriever.FADE_OUT_DESTROY.get(entity);
            SpriteComponent spriteComponent = componentRetriever.SPRITE.get(entity);

            fadeoutDestroyComponent.timeTillPerish -= deltaTime;

            // if time reached, delete from game
            if (fadeoutDestroyComponent.timeTillPerish <= 0) {
                // Dropping the fade-out component takes the entity out of this family, so on later
                // frames it is neither counted down nor given another removal component.
                entity.remove(FadeoutDestroyComponent.class);
                entity.add(ingameEngine.createComponent(RemovalComponent.class));
            } else {
                for (Color c : spriteComponent.spriteTints) {
                    // Alpha equals the seconds left. With 0.5 s remaining the alpha is 0.5, so the
                    // visible fade happens over the final second. With more than one second left
                    // the value is above 1.
                    c.a = fadeoutDestroyComponent.timeTillPerish;
                }
            }
        }
    }
}
