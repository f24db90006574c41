package ui.viewport;

import app.ClientGame;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class ScaledScreenViewport extends ScreenViewport implements Resizable {
	
	private final ClientGame eventBus;
	
	public ScaledScreenViewport(ClientGame eventBus) {
		super();
		this.eventBus = eventBus;
	}

	@Override
	public void resize(int screenWidth, int screenHeight) {
		// Units per pixel must be set before update, which derives world size from it; reread on
		// each resize.
		setUnitsPerPixel(eventBus.getSettings().getUiScale().inverseScale);
		update(screenWidth, screenHeight, true);
	}

}
