/*
 * Pans an orthographic camera by dragging with the right mouse button and keeps a tiled map
 * renderer's view in step with it. A right-button press arms panning and records the pointer. Each
 * later drag moves the camera by the pointer's travel since the last event, in world units, and
 * resets the renderer's view. Both handlers return false, so other input processors still receive
 * the events.
 */
package uk.co.solrotix.mirage.client.game.system.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

/*
	Simple camera control class for an orthographic camera.
 */
public class OrthoCamController extends InputAdapter {

    private static final int CAMERA_MOVE_BUTTON = Input.Buttons.RIGHT;

    private OrthographicCamera camera;
    private OrthogonalTiledMapRenderer renderer;

    private boolean moving;

    private int lastX;
    private int lastY;

    public OrthoCamController (OrthographicCamera camera, OrthogonalTiledMapRenderer renderer) {
        moving = false;
        this.camera = camera;
        this.renderer = renderer;
    }

    @Override
    public boolean touchDragged (int screenX, int screenY, int pointer) {
        if (!moving){
            return false;
        }

        // World units per screen pixel on each axis. For example, a viewport width of 800 on a
        // 1600-pixel window gives 0.5, so a 10-pixel drag at zoom 2 pans 10 * 2 * 0.5 = 10 units.
        float deltaX = this.camera.viewportWidth / (float)Gdx.graphics.getWidth();
        float deltaY = this.camera.viewportHeight / (float)Gdx.graphics.getHeight();

        // X uses lastX - screenX so the map follows the pointer. Y is negated because screen Y
        // grows downward while the camera's Y grows upward.
        camera.translate((lastX - screenX) * camera.zoom * deltaX, ((lastY - screenY) * -camera.zoom * deltaY));
        camera.update();
        renderer.setView(camera);

        this.lastX = screenX;
        this.lastY = screenY;
        return false;
    }

    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        if (button == CAMERA_MOVE_BUTTON){
            moving = true;
            this.lastX = screenX;
            this.lastY = screenY;
            return false;
        } else {
            moving = false;
            return false;
        }
    }

    public void setCamera(OrthographicCamera camera){
        this.camera = camera;
        this.renderer.setView(camera);
    }
}
