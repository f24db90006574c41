/*
 * Viewport whose minimum world size follows orientation: the screen's longer side gets maxWidth
 * and the shorter defaultHeight.
 */
package ui.viewport;

import app.config.GameConfig;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class MinSizeExtendViewport extends ExtendViewport implements Resizable {

	public MinSizeExtendViewport() {
		super(GameConfig.defaultHeight, GameConfig.maxWidth);
	}

	@Override
	public void resize(int width, int height) {
		// A square screen takes the portrait branch.
		if(width > height) {
			setMinWorldWidth(GameConfig.maxWidth);
			setMinWorldHeight(GameConfig.defaultHeight);
		}
		else {
			setMinWorldHeight(GameConfig.maxWidth);
			setMinWorldWidth(GameConfig.defaultHeight);
		}
		// True recenters the camera.
		update(width, height, true);
	}
}
