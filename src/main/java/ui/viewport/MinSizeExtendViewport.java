package ui.viewport;

import app.config.Settings;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class MinSizeExtendViewport extends ExtendViewport implements Resizable {

	/**
	 * Resize replaces these minimums before each update.
	 */
	public MinSizeExtendViewport() {
		super(Settings.defaultHeight, Settings.maxWidth);
	}

	@Override
	public void resize(int width, int height) {
		// A square screen counts as portrait.
		if(width > height) {
			setMinWorldWidth(Settings.maxWidth);
			setMinWorldHeight(Settings.defaultHeight);
		}
		else {
			setMinWorldHeight(Settings.maxWidth);
			setMinWorldWidth(Settings.defaultHeight);
		}
		// True recenters the camera on the new world size.
		update(width, height, true);
	}
}
