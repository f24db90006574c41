/*
 * Moves floating text entities upward at a fixed speed, holds them at their peak, and then marks
 * them for removal. For each entity with a render position, rising-text and text component, the
 * rise counter grows by 30 units per second. The drawn Y is the start position plus the counter,
 * capped at the rise amount. Once the counter passes the rise amount by 20, the entity gets a
 * removal component.
 */
package uk.co.solrotix.mirage.client.game.system.animation;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RisingTextComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.TextComponent;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;

public class RisingTextSystem extends EntitySystem {

    private static final Logger log = LoggerFactory.getLogger(RisingTextSystem.class);

    /**
     * Upward speed in position units per second.
     */
    private static final float RISE_PER_SEC = 30f;

    /**
     * Filled only in `addedToEngine`, so the system must be attached to an engine before it is
     * updated.
     */
    private ImmutableArray<Entity> entities;
    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;

    public RisingTextSystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void addedToEngine(Engine engine) {
        entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, RisingTextComponent.class, TextComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {

        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            RisingTextComponent cp = componentRetriever.RISING_TEXT.get(entity);

            // Despite its name, `timeRising` holds the distance covered, not seconds. For example,
            // at 60 frames per second each frame adds 0.5.
            cp.timeRising += (RISE_PER_SEC * deltaTime);

            // the text stays at the top for a while before it is removed
            if (cp.timeRising >= cp.amountToRise + 20f) {
                entity.add(ingameEngine.createComponent(RemovalComponent.class));
            } else {
                float ftimeRising = cp.timeRising;
                if (ftimeRising > cp.amountToRise) {
                    // Capping the value keeps the text at its peak during the hold phase while the
                    // counter keeps growing toward the removal threshold.
                    ftimeRising = cp.amountToRise;
                }

                RenderPositionComponent renderPositionComponent = componentRetriever.RENDER_POSITION.get(entity);
                // The Y position is rebuilt from the stored start every frame rather than
                // incremented, so small errors in the deltas do not add up.
                renderPositionComponent.setY(cp.startYPosition + ftimeRising);
            }

        }
    }

}
