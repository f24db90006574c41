/*
 * Pans the camera while mouse button 1 (the right button in libGDX) is dragged, then pushes the
 * new view to the tiled map renderer.
 */
package com.welnolia.mirage.client.game.system.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

/** Moves an orthographic camera by dragging with the camera move button held and keeps the map renderer's view in sync. */
public class OrthoCamController extends InputAdapter {
	private static final int CAMERA_MOVE_BUTTON = 1;

	private int lastX;
	private int lastY;
	private boolean moving = false;
	private OrthographicCamera camera;
	private OrthogonalTiledMapRenderer renderer;

	public OrthoCamController (OrthographicCamera camera, OrthogonalTiledMapRenderer renderer) {
		this.camera = camera;
		this.renderer = renderer;
	}

	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		if (moving) {
			// Converts screen pixels into viewport units: a viewport 480 wide on a 960 pixel
			// screen gives 0.5, so a 10 pixel drag at zoom 1 moves 5 units.
			final float virtualWidthScale = camera.viewportWidth / Gdx.graphics.getWidth();
			final float virtualHeightScale = camera.viewportHeight / Gdx.graphics.getHeight(); 
			// Y is negated because screen y grows downward while world y grows upward.
			camera.translate ((lastX - screenX) * camera.zoom * virtualWidthScale, (lastY - screenY) * -camera.zoom * virtualHeightScale); 
			camera.update();
			renderer.setView(camera);
			lastX = screenX;
			lastY = screenY;
		}
		return false;
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		if (button == CAMERA_MOVE_BUTTON) {
			moving = true;
			lastX = x;
			lastY = y;
		} else {
			// Pressing any other button stops the drag.
			moving = false;
		}
		return false;
	}
	
	public void setCamera(OrthographicCamera camera) {
		this.camera = camera;
		// The renderer is synced at once so it draws from the new camera.
		renderer.setView(camera);
	}
}
