/*
 * Keeps an orthographic camera centred on a target entity's render position and clamps it to the
 * map's world size, taken from the player's collision grid at 16 units per tile. Each update
 * returns early when there is no target, no grid or no render position, or when the position is
 * the same as on the last move. setMapPosition stores two screen heights and calls invalidate.
 * invalidate clears the cached position so the next update moves the camera, and it recomputes the
 * vertical margins from those heights. The constructor also adds a FrameTimerSystem to the engine.
 */
package game.camera;

import BrabeRen.Emote;

import app.ClientGame;
import ecs.GameEngine;
import allabex.ComponentMapperRegistry;
import game.map.TileGrid;
import game.systems.FrameTimerSystem;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class CameraFollowSystem extends EntitySystem {

    private final ClientGame game;
    private final GameEngine engine;
    private final OrthographicCamera camera;
    private final ComponentMapperRegistry componentSource;

    private Entity target;

    /* Last target's x and y coordinates */
    private float lastTargetX, lastTargetY;

    /* Heights in screen coordinates, set via setMapPosition */
    private float mapTop, mapBottom;

    /* Cached values for map boundaries used in camera center calculations */
    private float cameraHalfHeight, extraMargin, upperHalfExtent;

    public CameraFollowSystem(
            ClientGame game,
            GameEngine engine,
            OrthographicCamera camera,
            ComponentMapperRegistry componentSource
    ) {
        this.game = game;
        this.engine = engine;
        this.camera = camera;
        this.componentSource = componentSource;

        this.lastTargetX = 0f;
        this.lastTargetY = 0f;

        engine.addSystem(new FrameTimerSystem(engine, componentSource));
    }

    /**
     * Unprojects screen y values into world space with the camera's current matrices, so the
     * results depend on the camera state at call time; for example, if mapTop unprojects 100 world
     * units from screen y 0, cameraHalfHeight becomes 50.
     */
    private void recalculateBounds() {
        Vector3 topEdge = camera.unproject(new Vector3(0, mapTop, 0));
        Vector3 centerTop = camera.unproject(new Vector3(0, 0, 0));
        cameraHalfHeight = Math.abs(topEdge.y - centerTop.y) / 2f;

        Vector3 bottomEdge = camera.unproject(new Vector3(0, mapBottom, 0));
        Vector3 centerBottom = camera.unproject(new Vector3(0, 0, 0));
        upperHalfExtent = Math.abs(bottomEdge.y - centerBottom.y) / 2f;
        extraMargin = upperHalfExtent - cameraHalfHeight;
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    /**
     * Set the screen heights used to restrict vertical camera pan
     * @param mapTop height in screen coordinates used for the upper bound
     * @param mapBottom height in screen coordinates used for the lower bound
     * @return whether the values were changed or not
     */
    public boolean setMapPosition(float mapTop, float mapBottom) {
        // Exact float comparison: identical heights leave the bounds and cached position alone and
        // report false.
        if (this.mapTop == mapTop && this.mapBottom == mapBottom) return false;

        this.mapTop = mapTop;
        this.mapBottom = mapBottom;
        invalidate();
        return true;
    }

    /**
     * Invalidate last target coordinates so the camera is repositioned on the next update,
     * and recalculate map boundaries
     */
    public void invalidate() {
        // -1 acts as a sentinel that no real position is expected to match, which forces the next
        // update past its unchanged-position check.
        lastTargetX = -1f;
        lastTargetY = -1f;
        recalculateBounds();
    }

    @Override
    public void update(float deltaTime) {
        if(target == null) return;

        TileGrid collisionLayer = game.getPlayerData().getBinaryMap();
        if(collisionLayer == null) return;

        Emote rp = componentSource.renderPositionMapper.get(target);
        if(rp == null) return;
        // When the target has not moved, the camera is not touched, so a changed zoom or viewport
        // only takes effect after invalidate.
        if(rp.getX() == lastTargetX && rp.getY() == lastTargetY) return;

        lastTargetX = rp.getX();
        lastTargetY = rp.getY();

        // The +8 centres on a 16-unit tile; extraMargin is truncated, so 12.7 shifts y down by 12.
        float newX = lastTargetX + 8;
        float newY = lastTargetY + 8 - (int)extraMargin;

        float viewportWidth = camera.viewportWidth * camera.zoom;
        float viewportHeight = camera.viewportHeight * camera.zoom;

        int maxMapWidth = collisionLayer.width * 16;
        int maxMapHeight = collisionLayer.height * 16;

        // A map narrower than the view is centred; otherwise edges stay in range, e.g. view 320,
        // map 640, newX 100 gives a left edge of -60, so newX becomes 160.
        if(viewportWidth > maxMapWidth)
            newX = maxMapWidth / 2f;
        else if(newX - viewportWidth / 2 < 0)
            newX = viewportWidth / 2f;
        else if(newX + viewportWidth / 2 > maxMapWidth)
            newX = maxMapWidth - viewportWidth / 2f;

        // Vertically the view may overshoot by twice upperHalfExtent below and twice
        // cameraHalfHeight above the map.
        if(viewportHeight > maxMapHeight)
            newY = maxMapHeight / 2f;
        else if(newY - viewportHeight / 2 < 0 - upperHalfExtent * 2)
            newY = viewportHeight / 2f - upperHalfExtent * 2;
        else if (newY + viewportHeight / 2 > maxMapHeight + cameraHalfHeight * 2)
            newY = maxMapHeight + cameraHalfHeight * 2 - viewportHeight / 2f;

        // The cached position is already updated, so a NaN result is not retried until the target
        // moves or invalidate is called.
        if(Float.isNaN(newX) || Float.isNaN(newY)) return;
        camera.position.x = newX;
        camera.position.y = newY;
        camera.update();
    }
}
