/*
 * Draws a skull icon over each entity that has a render position, a sprite and a pvp flag, picking
 * the white, yellow or red atlas region from the flag's status. The three regions are fetched once
 * from the asset controller at construction. addedToEngine fills the live entity list that update
 * reads, so it must run first. setDrawing switches all drawing on or off. An entity whose status
 * matches none of the three cases has its flag component removed instead of being drawn.
 */
package uk.co.solrotix.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.PvpFlagComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class PvpFlagRenderSystem extends EntitySystem {

	private ImmutableArray<Entity> entities;
	
	private OrthographicCamera camera;
	private SpriteBatch spriteBatch;

	private ComponentRetriever componentRetriever;

	/**
	 * Starts true; while false, update returns before touching the batch.
	 */
	private boolean drawing;
	
	private TextureAtlas.AtlasRegion whiteSkull;
	private TextureAtlas.AtlasRegion yellowSkull;
	private TextureAtlas.AtlasRegion redSkull;

	public PvpFlagRenderSystem(OrthographicCamera camera, SpriteBatch spriteBatch, ComponentRetriever componentRetriever, AssetController assetController) {
		this.camera = camera;
		this.spriteBatch = spriteBatch;
		this.componentRetriever = componentRetriever;

		this.drawing = true;
		
		this.whiteSkull = assetController.getEmoteSprite(Emote.WHITE_SKULL);
		this.yellowSkull = assetController.getEmoteSprite(Emote.YELLOW_SKULL);
		this.redSkull = assetController.getEmoteSprite(Emote.RED_SKULL);
	}

	@Override
	public void addedToEngine(Engine engine) {
		this.entities = engine.getEntitiesFor(Family.all(
				RenderPositionComponent.class, 
				SpriteComponent.class,
				PvpFlagComponent.class).get());
	}

	@Override
	public void update(float deltaTime) {
		// With no flagged entities the batch is neither begun nor ended.
		if (this.entities.size() == 0) {
			return;
		}
		
		if (!this.drawing) {
			return;
		}

		
		// An earlier system may have left the batch open, so begin is called only when needed; the
		// batch is ended at the end of update either way.
		if (!this.spriteBatch.isDrawing()) {
            this.spriteBatch.begin();
        }

		for (int i = 0; i < this.entities.size(); i++) {
			Entity entity = this.entities.get(i);

			RenderPositionComponent position = this.componentRetriever.RENDER_POSITION.get(entity);
			PvpFlagComponent pvpFlag = this.componentRetriever.PVP_FLAG.get(entity);

			// The white skull's size is used for the culling box whatever the status, so all three
			// regions are culled alike.
			if (this.inFrustum(camera, whiteSkull, position)) {
				switch (pvpFlag.pvpSkullStatus) {
					case WHITE_SKULL:
						
						// The skull sits 3 units right of and 2 units up from the offset position,
						// at scale 1 with no rotation around the region centre; for a 16x16 region
						// at (100,200) with zero offsets it is drawn at (103,202) with origin
						// (8,8), and integer division makes a 15-wide region's origin 7.
						this.spriteBatch.draw(this.whiteSkull, 
								position.getX() + position.xOffset + 3, 
								position.getY() + position.yOffset + 2,
								whiteSkull.getRegionWidth() / 2,
								whiteSkull.getRegionHeight() / 2,
								whiteSkull.getRegionWidth(),
								whiteSkull.getRegionHeight(),
								1,
								1, 
								0);
						break;
					case YELLOW_SKULL:
						
						this.spriteBatch.draw(this.yellowSkull, 
								position.getX() + position.xOffset + 3, 
								position.getY() + position.yOffset + 2,
								yellowSkull.getRegionWidth() / 2,
								yellowSkull.getRegionHeight() / 2,
								yellowSkull.getRegionWidth(),
								yellowSkull.getRegionHeight(),
								1,
								1, 
								0);
						break;
					case RED_SKULL:
						
						this.spriteBatch.draw(this.redSkull, 
								position.getX() + position.xOffset + 3, 
								position.getY() + position.yOffset + 2,
								redSkull.getRegionWidth() / 2,
								redSkull.getRegionHeight() / 2,
								redSkull.getRegionWidth(),
								redSkull.getRegionHeight(),
								1,
								1, 
								0);
						break;
					// Removing the flag takes the entity out of this system's family, which
					// requires PvpFlagComponent, so it stops being considered here.
					default:
						entity.remove(PvpFlagComponent.class);
						break;
				}
			}
		}

		// The batch is ended here even when it was already open before this system ran.
		this.spriteBatch.end();	
	}

	/**
	 * Axis-aligned overlap test between the camera's view rectangle and a region-sized box whose
	 * bottom-left corner is the raw position, without offsets; with the camera at (400,240) and an
	 * 800x480 viewport the view spans x 0 to 800, so an entity at x = -10 with a 16-wide region
	 * still passes because -10 + 16 = 6 > 0.
	 */
	public boolean inFrustum(OrthographicCamera camera, TextureAtlas.AtlasRegion textureRegion, RenderPositionComponent position) {
		return (camera.position.x - (camera.viewportWidth / 2)) < (position.getX() + textureRegion.getRegionWidth()) &&
				(camera.position.x + (camera.viewportWidth / 2)) > (position.getX()) &&
				(camera.position.y - (camera.viewportHeight / 2)) < (position.getY() + textureRegion.getRegionHeight()) &&
				(camera.position.y + (camera.viewportHeight / 2)) > (position.getY());
	}

	public void setDrawing(boolean doDraw) {
		this.drawing = doDraw;
	}
}
