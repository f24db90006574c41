/*
 * Ashley system that matches every entity with a RemovalComponent and removes each one through the
 * IngameEngine during its update.
 */
package uk.co.solrotix.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;

/**
 * Takes every entity marked with RemovalComponent out of the engine. Added last, so the removal
 * happens after every other system has updated.
 */
public class EntityRemovalSystem extends IteratingSystem {

    private final IngameEngine ingameEngine;

    public EntityRemovalSystem(final IngameEngine ingameEngine) {
        // Family.all matches an entity that has RemovalComponent, whatever other components it
        // carries.
        super(Family.all(RemovalComponent.class).get());

        this.ingameEngine = ingameEngine;
    }

    @Override
    protected void processEntity(final Entity entity, final float deltaTime) {
        // Removal goes through the IngameEngine given to the constructor, not through the engine
        // the system was added to.
        this.ingameEngine.removeEntity(entity);
    }
}
