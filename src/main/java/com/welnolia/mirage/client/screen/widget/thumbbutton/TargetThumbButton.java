/*
 * Shows the current target entity as a thumb button. setTarget tints the background with the
 * entity's health colour and configures an AppearanceViewer from its sprite, and draw paints that
 * viewer over the button. draw calls layout each frame, which keeps the viewer aligned with the
 * button. With no target the button shows a half-transparent white background and no viewer.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;

public class TargetThumbButton extends ThumbButton {
	
	protected Entity targetEntity;
	protected GameController gameController;
	protected ComponentRetriever componentRetriever;
	protected AppearanceViewer appearanceViewer;
	protected Color noTargetColor;

	public TargetThumbButton(Skin skin, final GameController gameController) {
		super(skin);
		this.gameController = gameController;
		this.componentRetriever = gameController.getComponentRetriever();
		this.appearanceViewer = new AppearanceViewer();
		// Copied before lowering alpha so the shared Color.WHITE constant is left unchanged.
		this.noTargetColor = new Color(Color.WHITE);
		this.noTargetColor.a = 0.5f;
		this.setBackgroundColor(noTargetColor);
	}
	
	public void setTarget(Entity targetEntity, Skin skin){
		this.targetEntity = targetEntity;
		if(targetEntity != null){
			// The entity is expected to carry both a render meta and a sprite component.
			CreatureRenderMetaComponent renderMetaComp = componentRetriever.CREATURE_RENDER_META.get(targetEntity);
			setBackgroundColor(renderMetaComp.healthColor);
			SpriteComponent spriteComp = componentRetriever.SPRITE.get(targetEntity);
			appearanceViewer.configure(spriteComp);
		} else {
			// Clearing the target also clears the viewer, so a later target starts from an empty
			// viewer.
			setBackgroundColor(noTargetColor);
			appearanceViewer.clear();
		}
	}
	
	@Override
	public void draw(Batch batch,  float parentAlpha){
		super.draw(batch, parentAlpha);
		// Called every frame so the viewer follows the button when it moves or is resized.
		this.layout();
		if(targetEntity != null){
			appearanceViewer.draw(batch, parentAlpha);
		}
	}
	
	@Override
	public void layout() {
		// Bounds are copied only when one of them differs, so a button that stays still does no
		// work each frame.
		if(getX() != appearanceViewer.getX() || getY() != appearanceViewer.getY()
				|| getWidth() != appearanceViewer.getWidth() || getHeight() != appearanceViewer.getHeight()){
			appearanceViewer.setPosition(getX(), getY());
			appearanceViewer.setSize(getWidth(), getHeight());
		}
	}
	
	public Entity getTargetEntity() {
		return targetEntity;
	}
}
