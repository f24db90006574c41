/*
 * Advances every entity that has both a RenderPositionComponent and a
 * ProjectileTrajectoryComponent by its trajectory velocity scaled by the frame time. Once the
 * remaining distance is small enough, it tags the entity with a RemovalComponent instead. The
 * entity list is fetched once, when the system joins the engine, and is the live family view that
 * update walks each frame.
 */
package uk.co.solrotix.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.Vector2;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;

/**
 * Moves projectiles along their trajectory and removes them once they reach the end
 */
public class ProjectileSystem extends EntitySystem
{
    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;
    private ImmutableArray<Entity> entities;

    public ProjectileSystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever)
    {
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void addedToEngine(Engine engine)
    {
        // entities stays null until this runs, so the system must be added to an engine before
        // update is called.
        entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, ProjectileTrajectoryComponent.class).get());
    }

    @Override
    public void update(float deltaTime)
    {
        if(entities.size() == 0)
        {
            return;
        }

        for(int i = 0; i < entities.size(); i++)
        {
            Entity entity = entities.get(i);

            RenderPositionComponent renderPosition = componentRetriever.RENDER_POSITION.get(entity);
            ProjectileTrajectoryComponent trajectory = componentRetriever.PROJECTILE_TRAJECTORY.get(entity);

            // A fresh vector per entity per frame holds this frame's step.
            Vector2 movement = new Vector2();

            // movement for this frame, dependent on delta
            movement.set(trajectory.velocity).scl(deltaTime);

            // The step is applied only while the value returned by distanceTo exceeds the step's
            // squared length. For example, velocity (30,40) at a deltaTime of 0.1 gives a step of
            // (3,4), so len2() is 25, and a distanceTo result of 25 or less ends the flight.
            if(renderPosition.distanceTo(trajectory.end) > movement.len2())
            {
                renderPosition.add(movement);
            }
            else
            {
                // The final step is not applied: the entity is tagged for removal at its current
                // position rather than moved onto the end point.
                entity.add(ingameEngine.createComponent(RemovalComponent.class));
            }
        }
    }
}
