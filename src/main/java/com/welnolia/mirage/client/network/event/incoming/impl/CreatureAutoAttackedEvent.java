/*
 * Decodes a server message saying one creature auto-attacked another and turns it into client-side
 * effects. readVars fills the public fields from the stream, then doEvents resolves both ids to
 * entities and keeps them in the transient fields that processAttackHit and killTarget read. When
 * both creatures are known, melee goes straight to processAttackHit, while distance, magic and
 * thrown attacks first spawn a projectile. When only the target is known, its health is just
 * synced. processAttackHit builds effect, damage-text and indicator entities, updates health and
 * calls killTarget once newHealth is zero or below.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.welnolia.mirage.client.AssetController;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.LightComponent;
import com.welnolia.mirage.client.game.component.poolable.PlayerDeadComponent;
import com.welnolia.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.game.entity.ProjectileEntityFactory;
import com.welnolia.mirage.client.game.type.AnimatedEffect;
import com.welnolia.mirage.client.game.type.AttackType;
import com.welnolia.mirage.client.game.type.AutoAttack;
import com.welnolia.mirage.client.game.type.CreatureType;
import com.welnolia.mirage.client.game.type.EquipmentSlotType;
import com.welnolia.mirage.client.game.type.HitType;
import com.welnolia.mirage.client.game.type.LightSizeType;
import com.welnolia.mirage.client.game.type.SpriteLayer;
import com.welnolia.mirage.client.game.type.WeaponType;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

public class CreatureAutoAttackedEvent extends AbstractPoolableIncomingEvent {
	
	/**
	 * The six fields below are filled by readVars, in declaration order.
	 */
	public int attackingCreatureId;
	public int targetCreatureId;
	public AutoAttack autoAttack;
	public HitType hitType;
	public int damage;
	public int newHealth;

	// transient
	public Entity attackerEntity;
	public Entity targetEntity;

	public CreatureAutoAttackedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(21, gameController, eventFactory, true);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		attackingCreatureId = dataIn.readInt();
		targetCreatureId = dataIn.readInt();
		// Attack kind and hit result each arrive as a single byte id, so these reads must stay in
		// the same order as the sender writes them.
		autoAttack = AutoAttack.forId(dataIn.readByte());
		hitType = HitType.forId(dataIn.readByte());
		damage = dataIn.readInt();
		newHealth = dataIn.readInt();
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connectionManager) throws Exception {
		// Either lookup may come back null; the branches below test each entity before using it.
		attackerEntity = ingameEngine.getCreature(attackingCreatureId);
		targetEntity = ingameEngine.getCreature(targetCreatureId);

		// decrease or clear ammo
		if (attackerEntity != null && autoAttack.getAttackType() == AttackType.DISTANCE
				&& attackerEntity.equals(ingameEngine.getPlayerEntity())) {
			
			// Ammunition sits in the left-hand slot; any other weapon type there is left
			// untouched.
			ItemDTO itemDTO = ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItem(EquipmentSlotType.LEFT_HAND);
			if (itemDTO != null && ((WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO()).getWeaponType() == WeaponType.AMMUNITION) {
				itemDTO.setStacks(itemDTO.getStacks() - 1);
				// Example: a stack of 1 drops to 0, which is below 1, so the slot is emptied.
				if (itemDTO.getStacks() < 1) {
					ingameScreen.getAndroidCharacterTable().getEquipmentTable().clearEquippedItem(EquipmentSlotType.LEFT_HAND);
				}
			}
		}

		// Visual effects need both entities, because processAttackHit reads data from the attacker
		// and the target.
		if (attackerEntity != null && targetEntity != null) {
			switch (autoAttack.getAttackType()) {
				case MELEE:
					processAttackHit(gameController);
					break;
				case DISTANCE:
				case MAGIC:
				case THROWN:
					// The projectile is given this whole event, and the hit effects below are
					// created at once rather than when the projectile arrives.
					Entity projectileEntity = ProjectileEntityFactory.create(this, assetController, ingameEngine, componentRetriever);
					ingameEngine.addEntity(projectileEntity);

					// Only magic projectiles carry a light, a medium one tinted with the
					// projectile effect's colour.
					if (autoAttack.getAttackType() == AttackType.MAGIC) {
						LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
						lightComponent.load(LightSizeType.MEDIUM, autoAttack.getProjectileEffect().getColor());
						projectileEntity.add(lightComponent);
					}

					// On a miss, the effects are placed where the projectile's trajectory ends
					// instead of on the target.
					if (hitType == HitType.MISS) {
						ProjectileTrajectoryComponent projectileTrajectoryComp = componentRetriever.PROJECTILE_TRAJECTORY.get(projectileEntity);
						RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);

						// A new position component is filled from the trajectory end, so the
						// effect entity does not share the projectile's component.
						renderPositionComp.load(projectileTrajectoryComp.end.x, projectileTrajectoryComp.end.y);

						processAttackHit(renderPositionComp, gameController);
					} else {
						processAttackHit(gameController);
					}
					break;
				// Any other attack type shows nothing here, though ammunition may already have
				// been used up above.
				default:
					break;
			}
			

		} else if (targetEntity != null) { // sync health when the attacker is not known locally
			// Without an attacker, no effects are shown; only the target's health and kill state
			// are updated.
			VitalsComponent vitalsComp = componentRetriever.VITALS.get(targetEntity);
			CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(targetEntity);
			TextComponent textComp = componentRetriever.TEXT.get(targetEntity);
			
			CreatureUtils.setHealth(newHealth, vitalsComp, creatureRenderMetaComp, textComp, gameController, componentRetriever.THE_PLAYER.has(targetEntity));
			if (newHealth <= 0) {
				killTarget(ingameEngine, gameController, componentRetriever);
			}
		}
	}

	/**
	 * Passing null tells the other overload to place the effects at the target's current render
	 * position.
	 */
	public void processAttackHit(GameController gameController) {
		processAttackHit(null, gameController);
	}

	/**
	 * renderPositionComp is added to the hit-effect entity, so callers pass a fresh component
	 * rather than one already attached elsewhere.
	 */
	public void processAttackHit(RenderPositionComponent renderPositionComp, GameController gameController) {
		ComponentRetriever componentRetriever = gameController.getComponentRetriever();
		IngameEngine ingameEngine = gameController.getEngine();
		AssetController assetController = gameController.getAssetController();
		
		// The target's coordinates are copied into a new component so the effect stays in place
		// even if the target moves.
		if (renderPositionComp == null) {
			RenderPositionComponent targetRenderPositionComp = componentRetriever.RENDER_POSITION.get(targetEntity);
			renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
			renderPositionComp.load(targetRenderPositionComp.getX(), targetRenderPositionComp.getY());
		}

		// The attacker's data decides below whether the effect sprites get the 1.5 scale.
		CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(attackerEntity);
		EffectAnimationComponent damageAnimationComp = ingameEngine.createComponent(EffectAnimationComponent.class);

		switch (hitType) {
			case HIT:
			case REDUCED_HIT:
			case CRIT:
				// A zero-damage hit shows the block splash and skips the damage text, health
				// update and splat. The kill check at the end still runs.
				if (damage == 0) {
					damageAnimationComp.load(AnimatedEffect.SPLASH_BLOCK,
							Animation.PlayMode.NORMAL,
							assetController);
					break;
				}
				CreatureDataComponent targetCreatureDataComp = componentRetriever.CREATURE_DATA.get(targetEntity);

				// The splash animation is chosen by the target's liquid type, the same type used
				// for the splat below.
				damageAnimationComp.load(AnimatedEffect.getForLiquidType(targetCreatureDataComp.liquidType),
						Animation.PlayMode.NORMAL, assetController);

				VitalsComponent vitalsComp = componentRetriever.VITALS.get(targetEntity);
				// The shown number is the magnitude, so a negative damage value also displays as
				// positive.
				int absDamage = Math.abs(damage);

				RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);
				TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
				// big text for crits and for hits that take a full-health target's whole health
				if (hitType == HitType.CRIT || vitalsComp.currentHealth == vitalsComp.maxHealth && absDamage >= vitalsComp.maxHealth) {
					textComp.big = true;
				}
				// HIT and CRIT show red text, while REDUCED_HIT, the only other case that reaches
				// here, shows yellow.
				textComp.load(String.valueOf(absDamage), (hitType == HitType.HIT || hitType == HitType.CRIT) ? Color.RED : Color.YELLOW);

				RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
				// The text's position is copied from the effect position, so a missed projectile
				// puts it at the trajectory end.
				risingTextRenderPosComp.load(renderPositionComp.getX(), renderPositionComp.getY());
				risingTextRenderPosComp.yOffset = -8;  // start higher

				// The rising damage number is its own entity, separate from the splash effect.
				Entity risingDamageEntity = ingameEngine.createEntity();
				risingDamageEntity.add(risingTextComp);
				risingDamageEntity.add(textComp);
				risingDamageEntity.add(risingTextRenderPosComp);

				ingameEngine.addEntity(risingDamageEntity);

				CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(targetEntity);
				TextComponent creatureNameTextComp = componentRetriever.TEXT.get(targetEntity);
				// Health is set only after the big-text check above, so that check sees the health
				// from before the hit.
				CreatureUtils.setHealth(newHealth, vitalsComp, creatureRenderMetaComp, creatureNameTextComp, gameController, componentRetriever.THE_PLAYER.has(targetEntity));

				// add liquid splat
				GridPositionComponent gridPositionComponent = componentRetriever.GRID_POSITION.get(targetEntity);
				// The splat is placed on the target's grid cell, not at the effect's render
				// position.
				ingameEngine.addLiquidSplat(targetCreatureDataComp.liquidType, gridPositionComponent.x, gridPositionComponent.y, 180);
			
				break;
			// A block and a miss each show only an animation: no text, no health change, no splat.
			case BLOCK:
				damageAnimationComp.load(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assetController);
				break;
			case MISS:
				damageAnimationComp.load(AnimatedEffect.ATTACK_MISS_POOF, Animation.PlayMode.NORMAL, assetController);
				break;
			default:
				break;
		}

		SpriteComponent damageEffectSpriteComp = ingameEngine.createComponent(SpriteComponent.class);
		// The sprite starts on the animation's first frame at 18 by 18 and is tinted with the
		// effect's colour.
		damageEffectSpriteComp.load(SpriteLayer.DAMAGE_SPARK,
				damageAnimationComp.animation.getKeyFrame(0.0f),
				damageAnimationComp.animatedEffect.getColor(),
				18.0f, 18.0f);
		// Scaling goes by the attacker: an NPC_MONSTER whose name contains "Elite" gets sprites
		// one and a half times larger.
		if (creatureDataComp.name.contains("Elite") && creatureDataComp.creatureType == CreatureType.NPC_MONSTER) {
			damageEffectSpriteComp.scale = 1.5f;
		}

		Entity effectEntity = ingameEngine.createEntity();
		effectEntity.add(damageAnimationComp);
		effectEntity.add(damageEffectSpriteComp);
		effectEntity.add(renderPositionComp);

		ingameEngine.addEntity(effectEntity);
		
		// add effect when weapon reaches target
		if ((hitType == HitType.HIT || hitType == HitType.CRIT || hitType == HitType.REDUCED_HIT)
				&& autoAttack.getDamageEffect() != AnimatedEffect.NONE) {
			// A second effect entity shows the attack's own damage effect on top of the hit
			// splash. It is skipped for NONE.
			EffectAnimationComponent weaponHitAnimation = ingameEngine.createComponent(EffectAnimationComponent.class);
			weaponHitAnimation.load(autoAttack.getDamageEffect(), Animation.PlayMode.NORMAL, assetController);

			SpriteComponent weaponHitSprite = ingameEngine.createComponent(SpriteComponent.class);
			weaponHitSprite.load(SpriteLayer.SPELL_EFFECT, weaponHitAnimation.animation.getKeyFrame(0.0f),
					autoAttack.getDamageEffect().getColor(),
					18.0f, 18.0f);

			if (creatureDataComp.name.contains("Elite") && creatureDataComp.creatureType == CreatureType.NPC_MONSTER) {
				weaponHitSprite.scale = 1.5f;
			}
			
			// The roll is in [0, 1) and picks one of four quarter turns. Example: 0.6 falls in
			// [0.5, 0.75), so the sprite turns 180 degrees.
			if (autoAttack.getDamageEffect().isRotate()) {
				double random = Math.random();
				if (random <= .25) {
					weaponHitSprite.rotation = 0.0f;
				} else if (random <.5) {
					weaponHitSprite.rotation = 90.0f;
				} else if (random < .75) {
					weaponHitSprite.rotation = 180.0f;
				} else {
					weaponHitSprite.rotation = 270.0f;
				}
			}
			
			// A separate position copy, since the effect entity above already owns
			// renderPositionComp.
			RenderPositionComponent weaponDamagePosComp = ingameEngine.createComponent(RenderPositionComponent.class);
			weaponDamagePosComp.load(renderPositionComp.getX(), renderPositionComp.getY());

			Entity weaponDamageEntity = ingameEngine.createEntity();
			weaponDamageEntity.add(weaponHitAnimation);
			weaponDamageEntity.add(weaponHitSprite);
			weaponDamageEntity.add(weaponDamagePosComp);

			ingameEngine.addEntity(weaponDamageEntity);
		}
		
		// check if we are targetting the player, and specifically targetting the attacker - if so, add the 'attacked you' animation
		if (componentRetriever.THE_PLAYER.has(targetEntity)) { // the attack is being directed at the player
			RenderPositionComponent targetIndicatorRenderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
			// The indicator is drawn at the attacker's position, not at the player's.
			targetIndicatorRenderPositionComp.load(componentRetriever.RENDER_POSITION.get(attackerEntity));

			// The player's current target may be null; equals is only called after a null check.
			Entity playerTarget = componentRetriever.PLAYER_TARGET.get(targetEntity).getTarget();
			SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
			// Frame 2 of the targets sheet is used when the player is already targeting this
			// attacker, frame 0 otherwise, both at 75% alpha.
			if (playerTarget != null && playerTarget.equals(attackerEntity)) { // the player is targetting the attacker
				spriteComponent.load(SpriteLayer.ATTACKER_TARGET_INDICATOR, assetController.getTargetsSheet()[2], 
						new Color(1.0f, 1.0f, 1.0f, .75f), 
						18.0f, 18.0f);
			} else {
				spriteComponent.load(SpriteLayer.ATTACKER_TARGET_INDICATOR, assetController.getTargetsSheet()[0],
						new Color(1.0f, 1.0f, 1.0f, .75f), 
						18.0f, 18.0f);
			}
			
			ExpiringComponent expiringComponent = ingameEngine.createComponent(ExpiringComponent.class);
			// An ExpiringComponent is attached so that the indicator does not remain on screen
			// indefinitely.
			expiringComponent.load(1, false, ExpiringComponent.ExpirationType.NORMAL);

			Entity targetIndicator = ingameEngine.createEntity();
			targetIndicator.add(targetIndicatorRenderPositionComp);
			targetIndicator.add(spriteComponent);
			targetIndicator.add(expiringComponent);

			ingameEngine.addEntity(targetIndicator);
		}

		// The kill check comes last, so all of the target's effects are created before it is
		// removed.
		if (newHealth <= 0) {
			killTarget(ingameEngine, gameController, componentRetriever);
		}
	}
	
	/**
	 * A dead player keeps its entity and moves to the respawn table. Any other creature is removed
	 * by its creature id.
	 */
	private void killTarget(IngameEngine ingameEngine, GameController gameController, ComponentRetriever componentRetriever) {
		if (componentRetriever.THE_PLAYER.has(targetEntity)) {
			// add the dead component to the player
			targetEntity.add(ingameEngine.createComponent(PlayerDeadComponent.class));

			// dead players cannot target
			componentRetriever.PLAYER_TARGET.get(targetEntity).clearTarget();

			// set the active table to the respawn table
			IngameScreen ingameScreen = gameController.getGameScreen();
			ingameScreen.setActiveTable(ingameScreen.getAndroidRespawnTable());
		} else {
			// Only non-player targets are removed. Player death is shown by the added dead
			// component instead.
			CreatureDataComponent targetCreatureDataComp = componentRetriever.CREATURE_DATA.get(targetEntity);

			// remove the creature
			ingameEngine.removeCreature(targetCreatureDataComp.creatureId);
		}
	}

	@Override
	public void reset() {
		// Only the entity references are cleared here; the decoded fields are overwritten by the
		// next readVars.
		attackerEntity = null;
		targetEntity = null;
	}
}
