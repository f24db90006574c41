/*
 * Counts down each expiring entity's remaining time. Once the time reaches zero, it drops the
 * engine's lookup entry for that entity according to its expiration type, then retires it.
 * Retiring either hands the entity to the fade-out path or adds a RemovalComponent. The fade-out
 * path adds a FadeoutDestroyComponent and removes the ExpiringComponent, so the entity leaves this
 * system's family. The entity list is captured when the system joins an engine, so update relies
 * on addedToEngine having run first.
 */
package com.welnolia.mirage.client.game.system;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.FadeoutDestroyComponent;
import com.welnolia.mirage.client.game.component.poolable.RemovalComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  This system is responsible for tracking expiring entities and expiring them if it is time
 */
public class ExpiringSystem extends EntitySystem {

    private static final Logger log = LoggerFactory.getLogger(ExpiringSystem.class);

    /**
     * Live view of every entity holding an ExpiringComponent, which Ashley keeps current as
     * components are added or removed.
     */
    private ImmutableArray<Entity> entities;
    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;

    public ExpiringSystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void addedToEngine(Engine engine) {
        entities = engine.getEntitiesFor(Family.all(ExpiringComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            ExpiringComponent expiringComp = componentRetriever.EXPIRING.get(entity);

            // Time is kept in the same units as deltaTime. For example, 0.05 left at 0.016 per
            // frame is still positive after three frames (0.002) and expires on the fourth
            // (-0.014).
            expiringComp.timeToExpiry -= deltaTime;

            if (expiringComp.timeToExpiry <= 0.0f) {
                // Perform any necessary cleanup given the expiration type of the entity
                // If we have an entity expiring, then we may want to remove the references to it so that
                // nothing else tries to interact with it further
                switch (expiringComp.expirationType) {
                    // Liquid splats are referenced by grid cell, so the cell coordinates are
                    // needed to clear them. Expiration types with no case here skip cleanup and go
                    // straight to retiring.
                    case LIQUID_SPLAT:
                        GridPositionComponent gridPositionComp =
                                componentRetriever.GRID_POSITION.get(entity);
                        if (gridPositionComp != null) {
                            ingameEngine.removeLiquidSplatReference(gridPositionComp.x, gridPositionComp.y);
                        } else {
                            log.error("Attempted to expire a liquid splat that had no grid position");
                        }
                        break;

                    // Ground entities are cleared by their uuid rather than by position.
                    case GROUND_ENTITY:
                        UniqueIdComponent uniqueIdComp =
                                componentRetriever.UNIQUE_ID.get(entity);
                        if (uniqueIdComp != null) {
                            ingameEngine.removeGroundEntityReference(uniqueIdComp.uuid);
                        } else {
                            log.error("Attempted to expire a ground entity that had no unique id");
                        }
                        break;

                    case BODY:
                        GridPositionComponent bodyGridPositionComp =
                                componentRetriever.GRID_POSITION.get(entity);
                        UniqueIdComponent bodyUniqueIdComp =
                                componentRetriever.UNIQUE_ID.get(entity);
                        // Bodies need both the cell and the id component. If either is missing,
                        // nothing is removed, but the entity is still retired below.
                        if (bodyGridPositionComp != null && bodyUniqueIdComp != null) {
                            ingameEngine.removeBodyReference(bodyGridPositionComp.x,
                                    bodyGridPositionComp.y,
                                    bodyUniqueIdComp);
                        } else {
                            log.error("Attempted to expire a body that was missing a required component");
                        }
                        break;
                }

                // Expire it by either fading out or straight up removal
                if (expiringComp.fadeOut) {
                    // Removing the ExpiringComponent stops this system from expiring the entity
                    // again. FadeOutDestroySystem only picks the entity up if it also has a
                    // SpriteComponent.
                    entity.add(ingameEngine.createComponent(FadeoutDestroyComponent.class));
                    entity.remove(ExpiringComponent.class);
                } else {
                    entity.add(ingameEngine.createComponent(RemovalComponent.class));
                }
            }
        }
    }
}
