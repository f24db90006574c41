/*
 * Counts down each expiring entity's remaining lifetime and, once it runs out, passes the entity
 * on to be destroyed. At that moment a ground entity also has its engine reference dropped by
 * unique id. An entity marked to fade out gets a FadeoutDestroyComponent and loses its
 * ExpiringComponent, leaving this system's family. Any other entity gets a RemovalComponent
 * instead.
 */
package uk.co.solrotix.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.ExpiringComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.FadeoutDestroyComponent;
import uk.co.solrotix.mirage.client.game.system.InfrequentIteratingSystem;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;

@Slf4j
public class ExpiringSystem extends InfrequentIteratingSystem {

    public ExpiringSystem(final IngameEngine ingameEngine, final ComponentRetriever componentRetriever) {
        // The family matches every entity carrying an ExpiringComponent, whatever else it has.
        super(0.1F, ingameEngine, componentRetriever, Family.all(ExpiringComponent.class).get());
    }

    @Override
    protected void processEntity(final Entity entity, final float deltaTime) {
        final ExpiringComponent expiringComponent = this.componentRetriever.EXPIRING.get(entity);

        expiringComponent.timeToExpiry-=deltaTime;

        // Zero counts as expired, so an entity created with timeToExpiry 0 goes on its first
        // processed tick.
        if (expiringComponent.timeToExpiry <= 0) {
            switch (expiringComponent.expirationType){
                case GROUND_ENTITY: {
                    final UniqueIdComponent uniqueIdComponent = this.componentRetriever.UNIQUE_ID.get(entity);

                    // With no id there is nothing to unregister, so an error is logged and the
                    // entity is still handed on for destruction below.
                    if (uniqueIdComponent == null) {
                        log.error("Attempted to expire a ground entity that had no unique id");
                        break;
                    }

                    this.ingameEngine.removeGroundEntityReference(uniqueIdComponent.uuid);
                    break;
                }
                default:
                    break;
            }

            if (expiringComponent.fadeOut) {
                entity.add(this.ingameEngine.createComponent(FadeoutDestroyComponent.class));
                // Dropping the ExpiringComponent stops this system picking the entity up again
                // while it fades.
                entity.remove(ExpiringComponent.class);
            } else {
                // On this path the ExpiringComponent stays on the entity.
                entity.add(this.ingameEngine.createComponent(RemovalComponent.class));
            }
        }
    }
}
