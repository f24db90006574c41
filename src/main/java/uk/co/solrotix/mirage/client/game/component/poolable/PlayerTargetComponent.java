/*
 * Tracks the entity the local player has selected and moves a reticle entity onto it. load must
 * run first, because it supplies the game and component retriever that clearTarget and setTarget
 * use. setTarget first clears the current target. It then tints the reticle by friendliness, makes
 * it visible and attaches the reticle's render position to the target's, so the reticle follows
 * the target. The in-game screen is told of every change.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;

public class PlayerTargetComponent implements Component, Pool.Poolable {

    private ComponentRetriever componentRetriever;

    /**
     * target is the selected entity or null. targetReticle is the marker entity; when it is null,
     * only the fields and the screen are updated.
     */
    private Entity target = null, targetReticle = null;

    private MirageGame mirageGame;

    public boolean friendly;

    public void load(Entity targetReticle, MirageGame mirageGame) {
        this.targetReticle = targetReticle;
        this.mirageGame = mirageGame;
        this.componentRetriever = mirageGame.getComponentRetriever();
        clearTarget();
    }

    public synchronized void clearTarget() {
        this.target = null;
        this.friendly = true;
        if (targetReticle != null) {
            // Hiding the sprite and resetting the render position detaches the reticle from the
            // previous target, so it stops following that target before it is attached to a new
            // one.
            componentRetriever.SPRITE.get(targetReticle).draw = false;
            componentRetriever.RENDER_POSITION.get(targetReticle).reset();
        }
        mirageGame.getIngameScreen().setTarget(null);
    }

    public synchronized void setTarget(Entity entity, boolean friendly) {
        clearTarget();

        if (target == null
                || !target.equals(entity)
                || (target.equals(entity) && this.friendly != friendly)) {
            target = entity;

            mirageGame.getIngameScreen().setTarget(entity);
            if (targetReticle != null) {
                // set color based on friendliness
                SpriteComponent spriteComponent = componentRetriever.SPRITE.get(targetReticle);
                if (friendly) {
                    // Only tint slot 0 is changed, so the reticle sprite needs at least one tint.
                    // Alpha 0.75 keeps the marker translucent.
                    spriteComponent.spriteTints[0].set(Color.GREEN.r, Color.GREEN.g, Color.GREEN.b, 0.75f);
                } else {
                    spriteComponent.spriteTints[0].set(Color.RED.r, Color.RED.g, Color.RED.b, 0.75f);
                }

                // enable drawing
                spriteComponent.draw = true;

                // place on target
                componentRetriever.RENDER_POSITION.get(targetReticle)
                        .build(componentRetriever.RENDER_POSITION.get(entity));
            }
        }

        // friendly is stored after the branch so that it matches the entity just targeted.
        this.friendly = friendly;
    }

    public Entity getTarget() {
        return target;
    }

    @Override
    public void reset() {
        // mirageGame and componentRetriever are kept here, while load supplies a new reticle.
        target = null;
        targetReticle = null;
    }
}
