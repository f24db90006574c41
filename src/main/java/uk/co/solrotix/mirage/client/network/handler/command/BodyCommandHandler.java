/*
 * Turns a BodyCommand into a new engine entity that shows a creature's corpse. It copies the
 * command's unique id and grid position into engine-created components and adds an expiring
 * component of body type. It places the render position on the pixel grid and builds a four-layer
 * sprite from each appearance layer's dead frame. Only once every component is attached is the
 * entity passed to addBody.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.LazyExpiringComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteFrame;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.network.action.command.BodyCommand;

public class BodyCommandHandler extends ClientSideActionHandler<BodyCommand> {
	public BodyCommandHandler(MirageGame mirageGame) {
		super(mirageGame);
	}

	@Override
	public void handleAction(BodyCommand command, MirageGame mirageGame, Connection connection) {
		final IngameEngine ingameEngine = mirageGame.getIngameEngine();
		
		/*
		 * 1. Create itself and register with the ingame engine
		 * 2. Request that the IngameEngine adds it to the collection of bodies
		 */
		final Entity bodyEntity = ingameEngine.createEntity();
		
		// The command's values are loaded into an instance created by the engine, rather than the
		// command's component being attached directly.
		final UniqueIdComponent uniqueIdComponent = ingameEngine.createComponent(UniqueIdComponent.class);
		uniqueIdComponent.load(command.getUniqueIdComponent());
		bodyEntity.add(uniqueIdComponent);
		
		final GridPositionComponent gridPositionComponent = ingameEngine.createComponent(GridPositionComponent.class);
		gridPositionComponent.load(command.getGridPositionComponent());
		bodyEntity.add(gridPositionComponent);
		
		final LazyExpiringComponent lazyExpiringComponent = ingameEngine.createComponent(LazyExpiringComponent.class);
		// Expiry time comes from the command, while the true flag and the BODY type are the same
		// for every body.
		lazyExpiringComponent.build(command.getTimeToexpiry(), true, LazyExpiringComponent.LazyExpirationType.BODY);
		bodyEntity.add(lazyExpiringComponent);		
		
		// create render position component
		final RenderPositionComponent renderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
		// Tiles are 16 pixels wide, so grid position (3, 7) becomes render position (48, 112).
		renderPositionComponent.build(
				gridPositionComponent.x * 16, 
				gridPositionComponent.y * 16);
		renderPositionComponent.yOffset = 1.0f;
		bodyEntity.add(renderPositionComponent);
		
		// create a sprite component (in the dead position!)
		final CreatureAppearanceComponent creatureAppearanceComponent = command.getCreatureAppearanceComponent();
		
		final AssetController assetController = mirageGame.getAssetController();
		
		// Slots follow the order body, skin, head, back, matching layerColours below; a layer
		// whose sprite id is -1 leaves its slot null.
		final TextureRegion[] textureRegions = new TextureRegion[4];
		
		if (creatureAppearanceComponent.bodySprite != -1) {
			// Only the DEAD frame of each sheet is used, giving one fixed frame per layer.
			textureRegions[0] = assetController.getSpriteSheet(creatureAppearanceComponent.bodySprite)[SpriteFrame.DEAD.frame];
		}
		
		if (creatureAppearanceComponent.skinSprite != -1) {
			textureRegions[1] = assetController.getSpriteSheet(creatureAppearanceComponent.skinSprite)[SpriteFrame.DEAD.frame];
		}
		
		if (creatureAppearanceComponent.headSprite != -1) {
			textureRegions[2] = assetController.getSpriteSheet(creatureAppearanceComponent.headSprite)[SpriteFrame.DEAD.frame];
		}
		
		if (creatureAppearanceComponent.backSprite != -1) {
			textureRegions[3] = assetController.getSpriteSheet(creatureAppearanceComponent.backSprite)[SpriteFrame.DEAD.frame];
		}
		
		// Colours are read for all four layers, including layers left without a texture.
		final Color[] layerColours = new Color[] {
				creatureAppearanceComponent.bodyColour.getColor(),
				creatureAppearanceComponent.skinColour.getColor(),
				creatureAppearanceComponent.headColour.getColor(),
				creatureAppearanceComponent.backColour.getColor()
		};
		
		final SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
		// The sprite is drawn on the BODY layer at 18 by 18, with its scale taken from the
		// appearance.
		spriteComponent.load(SpriteLayer.BODY, textureRegions, layerColours, 18.0f, 18.0f);
		spriteComponent.scale = creatureAppearanceComponent.scale;
		
		bodyEntity.add(spriteComponent);
		
		// finally, hand over to the ingame engine for addition to the collection of bodies
		ingameEngine.addBody(bodyEntity);
	}
}
