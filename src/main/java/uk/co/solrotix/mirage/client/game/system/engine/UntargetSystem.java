/*
 * Periodically checks whether the local player's current target is still on screen. If the
 * target's 16-unit box no longer overlaps the camera view, it clears the target locally and sends
 * a SetTargetCallback with TargetType.CLEAR through MirageGame. The base class schedules process,
 * and getTargetEntity reads the target from the player's PlayerTargetComponent. clearTarget is
 * public, so the same clear can also be started from outside this system.
 */
package uk.co.solrotix.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.OrthographicCamera;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.PlayerTargetComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.system.InfrequentSystem;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.statics.TargetType;

public class UntargetSystem extends InfrequentSystem
{
    private MirageGame mirageGame;
    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;
    private OrthographicCamera camera;

    public UntargetSystem(MirageGame mirageGame, IngameEngine ingameEngine, ComponentRetriever componentRetriever, OrthographicCamera camera)
    {
        // 2.0f goes to the base class; no entity family is involved, because the target is looked
        // up directly through the player.
        super(2.0f, ingameEngine, componentRetriever);

        this.mirageGame = mirageGame;
        this.camera = camera;
        this.ingameEngine = ingameEngine;
        this.componentRetriever = componentRetriever;
    }

    @Override
    public void process(float deltaTime)
    {
        Entity targetEntity = getTargetEntity();
        if(targetEntity == null)
        {
            return;
        }

        RenderPositionComponent renderPosition  = componentRetriever.RENDER_POSITION.get(targetEntity);
        // A target without a RenderPositionComponent cannot be tested against the view, so it is
        // kept.
        if(renderPosition == null)
        {
            return;
        }

        if(!inFrustum(renderPosition))
        {
            clearTarget();
        }
    }

    public boolean inFrustum(RenderPositionComponent renderPosition)
    {
        // Tests axis-aligned overlap of a 16x16 box at the render position against the viewport
        // centred on the camera. For example, camera x 100 with viewport width 200 spans 0 to 200.
        // A target at x -10 (box -10 to 6) still counts as visible, while one at x -20 (box -20 to
        // -4) does not.
        return camera.position.x - camera.viewportWidth / 2 < renderPosition.getX() + 16.0f && camera.position.x + camera.viewportWidth / 2 > renderPosition.getX() &&
               camera.position.y - camera.viewportHeight / 2 < renderPosition.getY() + 16.0f && camera.position.y + camera.viewportHeight / 2 > renderPosition.getY();
    }

    private Entity getTargetEntity()
    {
        // Returns null when there is no player entity or no current target, and both callers treat
        // that as nothing to do.
        Entity playerEntity = ingameEngine.getPlayerEntity();
        if(playerEntity == null)
        {
            return null;
        }

        PlayerTargetComponent playerTarget = componentRetriever.PLAYER_TARGET.get(playerEntity);

        Entity target = playerTarget.getTarget();
        if(target == null)
        {
            return null;
        }

        return target;
    }

    public void clearTarget()
    {
        Entity targetEntity = getTargetEntity();
        if(targetEntity == null)
        {
            return;
        }

        // The creature id sent to the server comes from CreatureDataComponent. A target lacking it
        // therefore stays targeted both locally and remotely.
        CreatureDataComponent creatureData = componentRetriever.CREATURE_DATA.get(targetEntity);
        if(creatureData == null)
        {
            return;
        }

        // The local target is cleared before the CLEAR request is sent.
        componentRetriever.PLAYER_TARGET.get(ingameEngine.getPlayerEntity()).clearTarget();

        mirageGame.perform(mirageGame.newAction(SetTargetCallback.class).build(creatureData.creatureId, TargetType.CLEAR));
    }
}
