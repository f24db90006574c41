/*
 * Plays an area-of-effect attack on the client. It first works out the hit tiles from the attack's
 * coverage grid. For thrown attacks it then adds a projectile entity built from the attacker and
 * the origin. It also adds one effect entity per hit tile, with an animation, sprite and pixel
 * position, and magic attacks give the projectile and every tile effect a medium light. The helper
 * scans an 11 by 11 window around the origin, turns it into the coverage grid by direction, and
 * keeps tiles that pass the map and line-of-sight checks.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.ActiveLightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.entity.ProjectileEntityFactory;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAOEAttackedCommand;
import uk.co.solrotix.mirage.shared.statics.AOECoverage;
import uk.co.solrotix.mirage.shared.statics.AttackType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.HitType;
import uk.co.solrotix.mirage.shared.statics.LightSizeType;
import uk.co.solrotix.mirage.shared.utils.LineOfSightChecker;
import uk.co.solrotix.mirage.shared.world.MapData;
import uk.co.solrotix.mirage.shared.world.TileData;

public class CreatureAOEAttackedCommandHandler extends ClientSideActionHandler<CreatureAOEAttackedCommand> {
	public CreatureAOEAttackedCommandHandler(MirageGame mirageGame) {
		super(mirageGame);
	}

	@Override
	public void handleAction(CreatureAOEAttackedCommand command, MirageGame mirageGame, Connection connection) {
		final IngameEngine ingameEngine = mirageGame.getIngameEngine();
		
		// The hit tiles are computed before any projectile is made, and the list depends only on
		// the command and the map.
		final Array<TileData> tileDatasToHighlight = getTileDataHitByAOE(ingameEngine.getMapData(), command.getOriginX(), command.getOriginY(), command.getDirection(), command.isThrown(), command.getAoeCoverage());		
		
		// create projectile
		if (command.isThrown()) { 
			final Entity projectileEntity = ProjectileEntityFactory.create(ingameEngine.getCreature(command.getAttackerId()), command.getOriginX(), command.getOriginY(), command.getAttack(), HitType.HIT, mirageGame.getAssetController(), ingameEngine, mirageGame.getComponentRetriever());
			ingameEngine.addEntity(projectileEntity);
			if (command.getAttack().getAttackType() == AttackType.MAGIC) {
				LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
				// The light colour comes from the projectile effect, not the damage effect.
				lightComponent.load(LightSizeType.MEDIUM, command.getAttack().getProjectileEffect().getColor());
				projectileEntity.add(lightComponent);
				projectileEntity.add(ingameEngine.createComponent(ActiveLightComponent.class));
			}
		}
		
		for (final TileData tileData : tileDatasToHighlight) {
			// create entities on each of the relevant tiles to signify the AOE
			final EffectAnimationComponent effectAnimationComponent = ingameEngine.createComponent(EffectAnimationComponent.class);
			// NORMAL play mode runs the libGDX animation once without looping.
			effectAnimationComponent.load(command.getAttack().getDamageEffect(), Animation.PlayMode.NORMAL, mirageGame.getAssetController());
	
			final SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
			// The sprite starts on the animation's first key frame (time 0), in the damage
			// effect's colour.
			spriteComponent.load(SpriteLayer.SPELL_EFFECT, effectAnimationComponent.animation.getKeyFrame(0), command.getAttack().getDamageEffect().getColor(), 18.0f, 18.0f);
			spriteComponent.scale = command.getAttack().getDamageEffect().getScale();
			
			// attribute rotation if applicable
			if (command.getAttack().getDamageEffect().isRotate()) {
				//Rotate 90, 180, 270
				double random = Math.random();
				if ( random <= 0.25) {
					spriteComponent.rotation = 0;
				} else {
					if ( random < 0.5) {
						spriteComponent.rotation = 90;
					} else {
						if ( random < 0.75) {
							spriteComponent.rotation = 180;
						} else {
							spriteComponent.rotation = 270;
						}
					}
				}
			}
						
			final RenderPositionComponent renderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
			// Tile coordinates are turned into pixels at 16 per tile, as for the projectile origin
			// and bodies.
			renderPositionComponent.build(
					tileData.x * 16, 
					tileData.y * 16);
			
			final Entity magicEffectEntity = ingameEngine.createEntity();
			magicEffectEntity.add(effectAnimationComponent);
			magicEffectEntity.add(spriteComponent);
			magicEffectEntity.add(renderPositionComponent);
			if (command.getAttack().getAttackType() == AttackType.MAGIC) {
				LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
				lightComponent.load(LightSizeType.MEDIUM, command.getAttack().getProjectileEffect().getColor());
				magicEffectEntity.add(lightComponent);
				magicEffectEntity.add(ingameEngine.createComponent(ActiveLightComponent.class));
			}			
			ingameEngine.addEntity(magicEffectEntity);
		}
	}
	
	/**
	 * Returns the tiles hit by an AOE attack, using the coverage grid centred on the origin
	 * and oriented according to the direction
	 * @param mapData
	 * @param originX
	 * @param originY
	 * @param direction
	 * @param thrown
	 * @param aoeCoverage
	 * @return the tiles hit
	 */
	private Array<TileData> getTileDataHitByAOE(MapData mapData, int originX, int originY, Direction direction, boolean thrown, AOECoverage aoeCoverage) {
		Array<TileData> retVal = new Array<TileData>();
		
		// All four offsets are 5, so the window spans origin-5 to origin+5 inclusive, 11 tiles
		// each way. As a result the indexes derived below always lie in 0..10, and the coverage
		// grid must be at least 11 by 11.
		final int maxXOffset = 5;
		final int minXOffset = 5;
		final int maxYOffset = 5;
		final int minYOffset = 5;
		
		for (int x = originX - minXOffset; x <= originX + maxXOffset; x++) {
			// Columns and rows off the map are skipped before any grid or tile lookup, so an
			// origin near the edge just yields a clipped window.
			if (x < 0 || x > mapData.width - 1) {
				continue;
			}			
			
			for (int y = originY - minYOffset; y <= originY + maxYOffset; y++) {
				if (y < 0 || y > mapData.height - 1) {
					continue;
				}

				int dX = 0;
				int dY = 0;
				
				// NORTH uses the offset as it is: a tile two east of the origin gives dX 3. EAST
				// swaps the axes, SOUTH mirrors NORTH by taking 10 minus each index (so that same
				// tile gives dX 7), and WEST mirrors EAST. Any other direction leaves both at 0
				// and reads cell [0][0].
				switch (direction) {
					case NORTH:
						dX = 5 + (originX - x);
						dY = 5 + (originY - y);
						break;
					case EAST:
						dX = 5 + (originY - y);
						dY = 5 + (originX - x);
						break;
					case SOUTH: //Need to flip it!
						dX = 5 + (originX - x);
						dX = 10 - dX;
						dY = 5 + (originY - y);
						dY = 10 - dY;
						break;
					case WEST: //Need to flip it!  
						dX = 5 + (originY - y);
						dX = 10 - dX;
						dY = 5 + (originX - x);
						dY = 10 - dY;
						break;
				}
				
				// The coverage grid is indexed by row dY, then column dX.
				final int selectionType = aoeCoverage.affectedArea[dY][dX];
				
				// no selection on this tile
				if (selectionType == 0) {
					continue;
				}
				
				// attacks which aren't thrown only cover tiles of selection type 1
				if (thrown || selectionType == 1) {
					final TileData tileData = mapData.getTileData(x, y);
					// A covered tile is kept only if its lineOfSight flag is false, it is neither
					// blocked nor safe, and LineOfSightChecker passes from the origin. For
					// example, a tile of selection type 2 is kept only when the attack is thrown.
					if (!tileData.lineOfSight && !tileData.blocked && !tileData.safe && LineOfSightChecker.check(originX, originY, x, y, mapData)) {
						retVal.add(tileData);
					}
				}
			}
		}

		// Tiles come out column by column, with x as the outer loop and y as the inner loop.
		return retVal;
	}
}
