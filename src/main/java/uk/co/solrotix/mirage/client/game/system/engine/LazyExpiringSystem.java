/*
 * Counts down a timer on every entity that holds a LazyExpiringComponent. When the timer runs out,
 * it asks the IngameEngine to drop the entity's liquid splat or body reference, then either hands
 * the entity over to a fade-out or tags it for removal. The base class drives the iteration and
 * supplies deltaTime, and ingameEngine and componentRetriever are the fields it inherits from that
 * base.
 */
package uk.co.solrotix.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.FadeoutDestroyComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LazyExpiringComponent;
import uk.co.solrotix.mirage.client.game.system.InfrequentIteratingSystem;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;

public class LazyExpiringSystem extends InfrequentIteratingSystem
{
    private static final Logger log = LoggerFactory.getLogger(LazyExpiringSystem.class);

    public LazyExpiringSystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever)
    {
        // 5.0f is handed to the base class as its first argument. The family admits any entity
        // with a LazyExpiringComponent whatever else it carries, which is why the grid position
        // and unique id are null-checked below.
        super(5.0f, ingameEngine, componentRetriever, Family.all(LazyExpiringComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime)
    {
        LazyExpiringComponent lazyExpiring = componentRetriever.LAZY_EXPIRING.get(entity);

        // The countdown lives in the component, so it keeps falling across runs. For example, 12.0
        // with a deltaTime of 5.0 each run becomes 7.0, then 2.0, then -3.0, and only the last
        // value expires it.
        lazyExpiring.timeToExpiry -= deltaTime;

        if(lazyExpiring.timeToExpiry <= 0.0f)
        {
            // Only the two types below have a reference to drop; any other type goes straight to
            // the fade-out or removal step.
            switch(lazyExpiring.lazyExpirationType)
            {
                case LIQUID_SPLAT:
                {
                    GridPositionComponent gridPosition = componentRetriever.GRID_POSITION.get(entity);

                    if(gridPosition == null)
                    {
                        // The splat reference is keyed by tile alone, so a missing grid position
                        // is only logged, and the entity still expires below.
                        log.error("Attempted to expire a liquid splat that had no grid position");
                    }
                    else
                    {
                        ingameEngine.removeLiquidSplatReference(gridPosition.x, gridPosition.y);
                    }

                    break;
                }
                case BODY:
                {
                    GridPositionComponent gridPosition = componentRetriever.GRID_POSITION.get(entity);
                    UniqueIdComponent uniqueId = componentRetriever.UNIQUE_ID.get(entity);

                    if(gridPosition == null || uniqueId == null)
                    {
                        // This call needs both the tile and the UniqueIdComponent. If either is
                        // missing, the error is logged and expiry still goes ahead.
                        log.error("Attempted to expire a body that was missing a required component");
                    }
                    else
                    {
                        ingameEngine.removeBodyReference(gridPosition.x, gridPosition.y, uniqueId);
                    }

                    break;
                }
            }

            // Removing LazyExpiringComponent takes the entity out of this system's family, so a
            // fading entity is not expired again on a later run.
            if(lazyExpiring.fadeOut)
            {
                entity.add(ingameEngine.createComponent(FadeoutDestroyComponent.class));
                entity.remove(LazyExpiringComponent.class);
            }
            else
            {
                // Without fade-out the entity is only tagged with RemovalComponent; this system
                // does not delete it itself.
                entity.add(ingameEngine.createComponent(RemovalComponent.class));
            }
        }
    }
}
