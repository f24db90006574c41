package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;

public class AppearanceSelectionThumbButton extends ThumbButton {
	protected GameController gameController;
	private AppearanceViewer appearanceViewer;
	
	public AppearanceSelectionThumbButton(Skin skin, GameController gameController) {
		super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), skin);
		this.gameController = gameController;
		
		appearanceViewer = new AppearanceViewer();
		
		setPressedColor(Color.GREEN);
		setSelectedBackgroundColor(Color.GREEN);
		setSelectionBoxColor(Color.GREEN);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		
		// Runs every frame so the viewer follows the button; the check in layout keeps this to a
		// no-op until the button moves or is resized.
		layout();
		
		appearanceViewer.draw(batch, parentAlpha);
	}
	
	@Override
	public void layout(){
		// Position and size are copied together, when the button's position or size differs from
		// the viewer's.
		if(getX() != appearanceViewer.getX() || getY() != appearanceViewer.getY()
				|| getWidth() != appearanceViewer.getWidth() || getHeight() != appearanceViewer.getHeight()){
			appearanceViewer.setPosition(getX(), getY());
			appearanceViewer.setSize(getWidth(), getHeight());
		}
	}

	public AppearanceViewer getAppearanceViewer() {
		return appearanceViewer;
	}
}
