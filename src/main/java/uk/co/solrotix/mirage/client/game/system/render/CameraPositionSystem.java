/*
 * Keeps the map camera centred on the player entity's render position, clamped so the view stays
 * inside the map's pixel bounds at 16 pixels per tile, or centred on an axis where the map is
 * smaller than the zoomed viewport. Each update exits early until the player's position changes.
 * setYOffsets and evaluate reset the cached position so that the next update recomputes. The
 * vertical clamp is widened past the map's top and bottom by offsets found by unprojecting two
 * screen-space distances through the camera.
 */
package uk.co.solrotix.mirage.client.game.system.render;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.shared.world.MapData;

public class CameraPositionSystem extends EntitySystem {
    private static final Logger log = LoggerFactory.getLogger(CameraPositionSystem.class);
    private IngameEngine ingameEngine;
    private OrthographicCamera scaledMapCamera;
    private Entity playerEntity;
    private ComponentRetriever componentRetriever;

    /**
     * Equals negativeYOffset minus positiveYOffset and is subtracted from the target y. For
     * example, a negative offset of 10 and a positive offset of 4 give 6, which moves the camera
     * centre 6 units down.
     */
    private float yOffset;
    private float positiveYOffset;
    private float negativeYOffset;
    private float positiveUnprojectedYOffset;
    private float negativeUnprojectedYOffset;
    /**
     * The last position the camera was fitted to. Update skips all work while the player's
     * position still matches it, and evaluate sets both to -1 to force a refit.
     */
    private float previousPositionX;
    private float previousPositionY;

    public CameraPositionSystem(IngameEngine ingameEngine, OrthographicCamera scaledMapCamera, ComponentRetriever componentRetriever) {
        this.ingameEngine = ingameEngine;
        this.scaledMapCamera = scaledMapCamera;
        this.componentRetriever = componentRetriever;
        // Starting at zero means a player first placed at exactly (0, 0) does not move the camera
        // until it moves or evaluate runs.
        previousPositionX = 0F;
        previousPositionY = 0F;
    }

    @Override
    public void update(float deltaTime) {
        if(playerEntity == null) {
            return;
        }

        MapData mapData = ingameEngine.getMapData();
        RenderPositionComponent renderPositionComponent = componentRetriever.RENDER_POSITION.get(playerEntity);

        if (renderPositionComponent == null) {
            return;
        }

        // Exact float equality, so the camera is only refitted when the position really changes.
        if (renderPositionComponent.getX() == previousPositionX && renderPositionComponent.getY() == previousPositionY) {
            return;
        }

        float translationX = previousPositionX = renderPositionComponent.getX();
        float translationY = previousPositionY = renderPositionComponent.getY();

        // Adding 8 aims at the middle of the player's 16-pixel tile.
        float x = translationX + 8;
        float y = translationY + 8 - yOffset;

        float zoomedViewportWidth = scaledMapCamera.viewportWidth * scaledMapCamera.zoom;
        float zoomedViewportHeight = scaledMapCamera.viewportHeight * scaledMapCamera.zoom;

        // A map 20 tiles wide is 320 pixels, so a wider viewport centres the camera at x = 160.
        if (zoomedViewportWidth > mapData.width * 16) {
            x = (mapData.width * 16) / 2F;
        } else {
            float halfCamX = zoomedViewportWidth / 2;

            // With a 200-unit viewport, halfCamX is 100, so a player at x = 50 yields x = 100 and
            // the left edge sits on 0.
            if (x - halfCamX < 0) {
                x = halfCamX;
            } else if (x + halfCamX > mapData.width * 16) {
                x = (mapData.width * 16) - halfCamX;
            }
        }

        if (zoomedViewportHeight > mapData.height * 16) {
            y = (mapData.height * 16) / 2F;
        } else {
            float halfCamY = zoomedViewportHeight / 2;

            // The limits extend twice each offset beyond the map. For example, with a
            // negativeYOffset of 5 the view's bottom may reach -10.
            if (y - halfCamY < 0 - negativeYOffset * 2) {
                y = halfCamY - (negativeYOffset * 2);
            } else if (y + halfCamY > (mapData.height * 16) + (positiveYOffset * 2)) {
                y = ((mapData.height * 16) + (positiveYOffset * 2)) - halfCamY;
            }
        }

        scaledMapCamera.position.x = x;
        scaledMapCamera.position.y = y;
        // Recomputes the camera matrices that rendering and later unproject calls rely on.
        scaledMapCamera.update();
    }

    /**
     * Returns false and does nothing when both values are unchanged. Otherwise it stores them and
     * forces a recalculation through evaluate.
     */
    public boolean setYOffsets(float positiveUnprojectedYOffset, float negativeUnprojectedYOffset) {
        if (this.positiveUnprojectedYOffset == positiveUnprojectedYOffset && this.negativeUnprojectedYOffset == negativeUnprojectedYOffset) {
            return false;
        }

        this.positiveUnprojectedYOffset = positiveUnprojectedYOffset;
        this.negativeUnprojectedYOffset = negativeUnprojectedYOffset;

        evaluate();

        return true;
    }

    /**
     * Unprojecting a screen y and the screen origin, then taking their difference, gives that
     * screen distance in world units, which is halved. The result therefore depends on the
     * camera's zoom and viewport at the time of the call.
     */
    private void recalculateYOffset() {
        Vector3 positiveUnprojected = scaledMapCamera.unproject(new Vector3(0, positiveUnprojectedYOffset, 0));
        Vector3 projectedOrigin = scaledMapCamera.unproject(new Vector3(0, 0, 0));
        this.positiveYOffset = Math.abs(positiveUnprojected.y - projectedOrigin.y) / 2;

        Vector3 negativeUnprojected = scaledMapCamera.unproject(new Vector3(0, negativeUnprojectedYOffset, 0));
        projectedOrigin = scaledMapCamera.unproject(new Vector3(0, 0, 0));
        this.negativeYOffset = Math.abs(negativeUnprojected.y - projectedOrigin.y) / 2;
        this.yOffset = this.negativeYOffset - this.positiveYOffset;
    }

    public void setPlayerEntity(Entity playerEntity) {
        this.playerEntity = playerEntity;
    }

    /**
     * Invalidates the cached position so the next update refits the camera even if the player has
     * not moved, then rebuilds the y offsets.
     */
    public void evaluate() {
        previousPositionX = -1;
        previousPositionY = -1;

        recalculateYOffset();
    }
}
