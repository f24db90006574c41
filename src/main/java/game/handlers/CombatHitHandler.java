/*
 * Turns a server report that one creature attacked another into client-side visuals and health
 * updates. execute looks up the attacker and target in the world entity manager. If the local
 * player fires a distance attack with a crossbow in the left hand, it uses up one bolt. It then
 * routes by hit type and attack style: area hits and melee go to applyHit through playHit, while
 * distance, magic and thrown attacks first spawn a projectile. applyHit adds a spark entity and
 * sometimes an attack-effect entity, shows damage text, pushes the new health and calls
 * triggerDefeated when health drops to zero or below.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import actions.dispatch.ServerConnection;
import app.ability.EquipSlot;
import app.ability.WeaponType;
import app.api.impl.AbstractApiCall;
import app.assets.GameAssetManager;
import app.combat.AttackIndicators;
import app.combat2.RespawnDialog;
import app.combat2.SidebarPanel;
import app.dto.BaseStats;
import ecs.GameEngine;
import app.ecs.factory.ProjectileSpawner;
import app.grid.SpawnComponent;
import app.grid.SentinelComponent;
import app.grid.TilePosition;
import app.grid.HealthComponent;
import app.grid.TriggerComponent;
import app.input.base.GameScreen;
import app.item.type.AnimatedEffect;
import app.item.type.AttackStyle;
import app.item.type.AttackType;
import app.item.type.CombatResult;
import app.item.type.FloatingTextType;
import app.item.type.TintSource;
import app.locale.AffectedTargets;
import client.visuals.DepartureEffects;
import commands.CreatureAttackedCommand;
import allabex.ComponentMapperRegistry;
import BrabeRen.SpriteAnimation;
import BrabeRen.PathComponent;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.TintComponent;
import app.ClientGame;
import game.camera.OverlaySystem;
import game.map.Tile;
import game.map.TileGrid;
import game.render.RenderLayer;

public class CombatHitHandler extends
		AbstractApiCall<CreatureAttackedCommand> {

	/**
	 * Hands the client game context to the base API call.
	 */
	public CombatHitHandler(ClientGame ctx) {
		super(ctx);
	}

	/**
	 * Passing a null position makes applyHit place the spark at the target's own render position.
	 */
	private void playHit(ClientGame ctx, Entity attacker, Entity target, CreatureAttackedCommand data) {
		applyHit(null, ctx, attacker, target, data);
	}

	/**
	 * Only entities with a trigger component are touched. They get a sentinel component, their
	 * target component is reset and their trigger is made repeatable and enabled again, then the
	 * respawn dialog becomes the active table and the screen is unpaused. It is reached from
	 * applyHit and from execute's no-attacker path whenever the new health is zero or below.
	 */
	public static void triggerDefeated(GameEngine systemsContext, ClientGame ctx, ComponentMapperRegistry mappers, Entity playerEntity) {

		// Only entities with a trigger component are handled
		if (mappers.triggerMapper.has(playerEntity)) {
			playerEntity.add(systemsContext.createComponent(SentinelComponent.class));
			
			mappers.targetMapper.get(playerEntity).reset();
			
			// Make it repeatable again
			TriggerComponent tc = mappers.triggerMapper.get(playerEntity);
			
			tc.repeatable = true;
			tc.enabled = true;
			
			GameScreen gameScreen = ctx.getGameScreen();
			
			gameScreen.setActiveTable(gameScreen.getTable(RespawnDialog.class));
			gameScreen.setPaused(false);
		}
	}

	/**
	 * Each call adds one spark entity, plus a second effect entity for HIT, CRIT or REDUCED_HIT
	 * when the attack has an effect other than NONE. The position is either supplied by the
	 * caller, as for projectile misses, or built here from the target.
	 */
	private void applyHit(Emote position, ClientGame ctx, Entity attacker, Entity target, CreatureAttackedCommand data) {
		
		// Get our storage manager
		ComponentMapperRegistry mappers = ctx.getMappers();
		
		// Get the game session
		GameEngine systemsContext = ctx.getGameSession();
		
		GameAssetManager assets = ctx.getAssetManager();
		
		// In this case the target needs a render position; the spark copies its x and y.
		if (position == null) {
			// Use the target's position
			Emote ctrp = mappers.renderPositionMapper.get(target);
			
			// Create render position
			position = systemsContext.createComponent(Emote.class);
			
			// Set transform
			position.setTransform(ctrp.getX(), ctrp.getY(), -1.0f, -1.0f);
		}
		
		// Hit animation
		SpriteAnimation ap = systemsContext.createComponent(SpriteAnimation.class);

		CombatResult hitType = data.getHitType();

		switch (hitType) {
		case AOE:
		case AOE_CRIT:
		case CRIT:
		case HIT:
		case REDUCED_HIT:
				// A damage of zero inside a hit result shows the block splash only, with no text,
				// health update or splat.
				int hitValue = data.getDamage();
				if (hitValue == 0) {
					ap.setAnimation(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assets);
				} else {
					// The target's spawn component connectionType picks both the hit animation and
					// the splat type further down.
					SpawnComponent ei = mappers.SpawnMapper.get(target);
					ap.setAnimation(AnimatedEffect.fromType(ei.connectionType), Animation.PlayMode.NORMAL, assets);
					
					// Damage text is shown for everyone only with the EVERYONE scope, otherwise only when the player is involved
					HealthComponent eff = mappers.timedEffectMapper.get(target);
					
					if ((ctx.getSettings().getDamageTextVisibility() == AffectedTargets.EVERYONE)
							|| (systemsContext.getPlayerEntity() == attacker)
							|| (systemsContext.getPlayerEntity() == target)) {
						int abHitVal = Math.abs(hitValue);
						// Big hits are styled like crits when the effect's sourceId equals its
						// targetId and the absolute damage reaches targetId; for example, ids 50
						// and 50 with damage -60 give 60 >= 50, so the text is shown as a crit.
						boolean isHighDamage = (eff.sourceId == eff.targetId) && (abHitVal >= eff.targetId);
						
						// Reduced hits are yellow and the rest are red; the absolute value keeps
						// the shown number positive even for negative damage.
						Color clr = hitType == CombatResult.REDUCED_HIT ? Color.YELLOW : Color.RED;
						boolean isCrit = (hitType == CombatResult.CRIT || hitType == CombatResult.AOE_CRIT || isHighDamage);
									
						ctx.getGameSession().getSystem(OverlaySystem.class).createHealthBar(target, String.valueOf(abHitVal), clr, isCrit,
								FloatingTextType.STANDARD, ctx.getAssetManager().getSkin());
					}
				
					// The new health from the server is pushed to the target on every non-zero
					// hit.
					DepartureEffects.setCapacity(target, data.getNewHealth(), ctx);
					
					// Show the range indicator when the target stands on an unsafe, non-stairs tile
					TileGrid tileGrid = ctx.getPlayerData().getBinaryMap();
					
					TilePosition tp = mappers.tilePositionMapper.get(target);
					
					// With no tile grid loaded no splat is added. The target still needs a tile
					// position, since tp is read before this check.
					if (tileGrid != null) {
						Tile tile = tileGrid.getTile(tp.tileX, tp.tileY);
						
						if ((tile != null) && (!tile.isSafe()) && (!tile.isStairs())) {
							systemsContext.getWorldEntityManager().addLiquidSplat(ei.connectionType, tp.tileX, tp.tileY, 120f);
						}
					}
				}
			break;
		case BLOCK:
			ap.setAnimation(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assets);
			break;
		case MISS:
			ap.setAnimation(AnimatedEffect.ATTACK_MISS_POOF, Animation.PlayMode.NORMAL, assets);
			break;
		default:
			break;
		}

		// The spark shows the first key frame of the chosen animation, in its kind's colour, at 18
		// by 18 on the damage spark layer.
		SpriteFrames sf = systemsContext.createComponent(SpriteFrames.class);
		sf.setSingle(RenderLayer.DAMAGE_SPARK, ap.animation.getKeyFrame(0.0f), ap.kind.getColor(), 18.0f, 18.0f);
		Entity e = systemsContext.createEntity();
		e.add(ap);
		e.add(sf);
		e.add(position);

		systemsContext.addEntity(e);
		
		AttackType attack = data.getAttack();

		// Area hits, blocks and misses never get the attack's own effect; only these three hit
		// results do.
		if ((hitType == CombatResult.HIT
				|| hitType == CombatResult.CRIT
				|| hitType == CombatResult.REDUCED_HIT) && attack.getEffect() != AnimatedEffect.NONE) {
			SpriteAnimation ec = systemsContext.createComponent(SpriteAnimation.class);
			ec.setAnimation(attack.getEffect(), Animation.PlayMode.NORMAL, assets);

			SpriteFrames efs = systemsContext.createComponent(SpriteFrames.class);
			efs.setSingle(RenderLayer.SPELL_EFFECT, ec.animation.getKeyFrame(0.0f), attack.getEffect()
					.getColor(), 18.0f, 18.0f);

			if (attack.getEffect().isRandomRotation()) {
				// The four quarter ranges of d pick 0, 90, 180 or 270 degrees, e.g. d = 0.6 gives
				// 180.
				double d = Math.random();

				if (d <= .25) {
					efs.rotation = 0;
				} else if (d < .5) {
					efs.rotation = 90f;
				} else if (d < .75) {
					efs.rotation = 180f;
				} else {
					efs.rotation = 270f;
				}
			}

			// Create the effect entity at the hit position
			Emote erp = systemsContext.createComponent(Emote.class);
			// A fresh render position is made from the hit position, because position is already
			// attached to the spark entity.
			erp.setTransform(position.getX(), position.getY(), -1.0f, -1.0f);

			Entity eff = systemsContext.createEntity();
			eff.add(ec);
			eff.add(efs);
			eff.add(erp);

			// MAGIC
			if (attack.getStyle() == AttackStyle.MAGIC) {
				// Magic effects also carry a tint built from TintSource.MEDIUM and the effect
				// colour.
				TintComponent ftc = systemsContext.createComponent(TintComponent.class);
				ftc.init(TintSource.MEDIUM, attack.getEffect().getColor());

				eff.add(ftc);
			}

			systemsContext.addEntity(eff);
		}
		
		// Update focused enemy if enemy
		if (mappers.triggerMapper.has(target)) {
			// The attacker marker is only updated for targets that have a trigger component.
			AttackIndicators.updateAttackerMarker(attacker, target, false, ctx);
		}
		
		// Target died
		if (data.getNewHealth() <= 0) {
			triggerDefeated(systemsContext, ctx, mappers, target);
		}
	}

	/**
	 * Bolt use is handled first, so it happens even when the target is missing.
	 */
	@Override
	public void execute(CreatureAttackedCommand data, ClientGame ctx, ServerConnection connection) {
		// Game session
		GameEngine systemsContext = ctx.getGameSession();
		GameScreen gameScreen = ctx.getGameScreen();
		final ComponentMapperRegistry mappers = ctx.getMappers();
		
		// Resolve attacker and target
		Entity attacker = systemsContext.getWorldEntityManager().getCreature(data.getAttackingCreatureId());
		Entity target = systemsContext.getWorldEntityManager().getCreature(data.getTargetCreatureId());

		// If attacking attacker is our self and we use crossbow
		if ((attacker != null) && (data.getAttack().getStyle() == AttackStyle.DISTANCE) && (attacker.equals(systemsContext.getPlayerEntity()))) {
			SidebarPanel sp = gameScreen.getTable(SidebarPanel.class);
			
			BaseStats ii = sp.getEquipmentPanel().getItem(EquipSlot.LEFT_HAND);
			
			// Crossbow in the left hand?
			if ((ii != null) && (ii.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.BOW) == WeaponType.CROSSBOW)) {
				// Consume one bolt outside safe zones
				TilePosition tp = mappers.tilePositionMapper.get(systemsContext.getPlayerEntity());
				
				// The player's tile must exist in the loaded map for this lookup.
				boolean isSafe = ctx.getPlayerData().getBinaryMap().getTile(tp.tileX, tp.tileY).isTownOrSafe();
				
				// A bolt is used outside town or safe tiles, or always for blueprint id 359. The
				// count drops by one, one item's weight leaves the slot list, and the equipment
				// panel is refreshed.
				if ((!isSafe) || (ii.getBlueprint().getId() == 359)) {
					ii.setCount(ii.getCount()-1);
					// Remove from remaining weight
					sp.getSlotList().consumeValue(ii.getBlueprint().getWeight());

					// Force refresh
					sp.getEquipmentPanel().refresh();
				}
			}
		}

		if ((attacker != null) && (target != null)) {
			// Area hits skip the projectile and land straight on the target.
			if ((data.getHitType() == CombatResult.AOE) || (data.getHitType() == CombatResult.AOE_CRIT)) {
				playHit(ctx, attacker, target, data);
			} else {
				switch (data.getAttack().getStyle()) {
				case DISTANCE:
				case MAGIC:
				case THROWN:
					// No hit effect
					if (data.getAttack().getEffect() == AnimatedEffect.NONE) {
						// Returning here also skips applyHit, so these attacks get no spark,
						// health update or defeat check.
						return;
					}
	
					// Target tile
					TilePosition ctrp = mappers.tilePositionMapper.get(target);
					// Spawn the projectile towards the target tile
					Entity e = ProjectileSpawner.spawnAnimatedProjectile(attacker, ctrp.tileX, ctrp.tileY,
							data.getAttack(), data.getHitType(),
							ctx.getAssetManager(), systemsContext, mappers);
					systemsContext.addEntity(e);
	
					// Magic projectiles get the same tint as magic hit effects.
					if (data.getAttack().getStyle() == AttackStyle.MAGIC) {
						TintComponent fc = systemsContext.createComponent(TintComponent.class);
						fc.init(TintSource.MEDIUM, data.getAttack().getEffect().getColor());
						
						e.add(fc);
					}
	
					// The spawned projectile must carry a path component; the miss poof is placed
					// at its end point, not on the target.
					if (data.getHitType() == CombatResult.MISS) {
						PathComponent pcc = mappers.pathMapper.get(e);
						// A miss is shown at the end of the projectile's path
						Emote prp = systemsContext.createComponent(Emote.class);
						final Vector2 end = pcc.end;
						prp.setTransform(end.x, end.y, -1.0f, -1.0f);
	
						applyHit(prp, ctx, attacker, target, data);
					} else {
						// Landed projectile hits are drawn on the target at once, alongside the
						// projectile.
						playHit(ctx, attacker, target, data);
					}
					break;
				case MELEE:
					playHit(ctx, attacker, target, data);
					break;
				// Any other style gets no visuals and no health update.
				default:
					break;
				}
			}
		} else if (target != null) {
			// No attacker, only update the target's health
			DepartureEffects.setCapacity(target, data.getNewHealth(), ctx);
			
			// Target died
			if (data.getNewHealth() <= 0) {
				triggerDefeated(systemsContext, ctx, mappers, target);
			}
		}
	}

}
