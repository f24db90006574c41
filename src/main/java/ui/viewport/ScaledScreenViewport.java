/*
 * Screen viewport whose units per pixel follow the game's UI scale setting.
 */
package ui.viewport;

import app.ClientGame;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class ScaledScreenViewport extends ScreenViewport implements Resizable {
	
	private final ClientGame game;
	
	public ScaledScreenViewport(ClientGame game) {
		super();
		this.game = game;
	}

	@Override
	public void resize(int screenWidth, int screenHeight) {
		// Re-read on each resize, so a changed UI scale applies at the next resize.
		setUnitsPerPixel(game.getSettings().getUiScale().inverseScale);
		// True recenters the camera.
		update(screenWidth, screenHeight, true);
	}

}
