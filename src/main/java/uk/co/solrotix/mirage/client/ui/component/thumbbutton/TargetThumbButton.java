package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;

/**
 * Button that shows an AppearanceViewer in the centre to render the appearance of the selected target entity
 * 
 *
 */
public class TargetThumbButton extends EdgeOfScreenThumbButton {
	/**
	 * The MirageGame
	 */
	protected MirageGame mirageGame;
	
	/**
	 * The ComponentRetriever
	 */
	protected ComponentRetriever componentRetriever;
	
	/**
	 * The AppearanceViewer used to render the target appearance
	 */
	protected AppearanceViewer appearanceViewer;
	
	/**
	 * The target entity to render
	 */
	protected Entity targetEntity;
	
	/**
	 * The background Colour when there is no target set
	 */
	protected Color noTargetColor;

	public TargetThumbButton(final Skin skin, final MirageGame mirageGame) {
		super(skin, "anchor");
		this.mirageGame = mirageGame;
		this.componentRetriever = mirageGame.getComponentRetriever();
		
		appearanceViewer = new AppearanceViewer();
		
		// This copies WHITE so that setting alpha does not change the shared Color.WHITE constant.
		noTargetColor = new Color(Color.WHITE);
		noTargetColor.a = 0.5F;
		setBackgroundColor(noTargetColor);
	}
	
	/**
	 * Configures this TargetThumbButton to render the desired target
	 * 
	 * @param targetEntity
	 */
	public void setTarget(final Entity targetEntity) {
		this.targetEntity = targetEntity;
		
		if (targetEntity != null) {
			// The health colour is read only here, so it goes stale until setTarget is called
			// again.
			setBackgroundColor(componentRetriever.NAMEPLATE.get(targetEntity).getHealthColour());
			
			SpriteComponent spriteComponent = componentRetriever.SPRITE.get(targetEntity);
			appearanceViewer.configure(spriteComponent);
		} else {
			setBackgroundColor(noTargetColor);
			appearanceViewer.clear();
		}
	}
	
	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Layout runs every frame so the viewer follows the button when it moves.
		layout();
		
		// The viewer is drawn after the background so the appearance sits on top.
		if (targetEntity != null) {
			appearanceViewer.draw(batch, parentAlpha);
		}
	}
	
	@Override
	public void layout() {
		// The viewer is updated only when the position or size changes.
		if (getX() != appearanceViewer.getX() || getY() != appearanceViewer.getY()
				|| getWidth() != appearanceViewer.getWidth() || getHeight() != appearanceViewer.getHeight()) {
			appearanceViewer.setPosition(getX(), getY());
			appearanceViewer.setSize(getWidth(), getHeight());
		}
	}
	
	public Entity getTargetEntity() {
		return targetEntity;
	}

}
