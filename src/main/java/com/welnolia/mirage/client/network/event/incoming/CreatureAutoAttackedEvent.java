/*
 * Applies an automatic attack received over the network to the local entities. readVars reads the
 * attacker and target ids, attack and hit-type bytes, the damage and the target's new health.
 * doWork resolves both ids into the public entity fields, which ProjectileEntityFactory reads
 * through this event. When both entities are known, doWork creates the effects through
 * processAttackHit. That method draws the hit, block or miss effect, updates health, marks the
 * attacker when the local player is hit, and handles death. Distance and magic attacks also spawn
 * a projectile; a miss places its effect at the projectile's end point.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.PlayerDeadComponent;
import com.welnolia.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.entity.ProjectileEntityFactory;
import com.welnolia.mirage.client.game.type.AnimatedEffect;
import com.welnolia.mirage.client.game.type.AutoAttack;
import com.welnolia.mirage.client.game.type.HitType;
import com.welnolia.mirage.client.game.type.SpriteLayer;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class CreatureAutoAttackedEvent extends AbstractIngamePoolableEvent {

	public String attackingCreatureId;
	public String targetCreatureId;
	public AutoAttack autoAttack;
	public HitType hitType;
	public int damage;
	public int newHealth;
	
	/**
	 * These fields are public because ProjectileEntityFactory.create receives this event. They are
	 * set at the start of doWork and cleared by reset.
	 */
	public Entity attackerEntity;
	public Entity targetEntity;
	
	public CreatureAutoAttackedEvent(GameController gameController, EventFactory eventFactory) {
		super(21, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		attackingCreatureId = dataIn.readUTF();
		targetCreatureId = dataIn.readUTF();
		autoAttack = AutoAttack.forId(dataIn.readByte());
		hitType = HitType.forId(dataIn.readByte());
		damage = dataIn.readInt();
		newHealth = dataIn.readInt();
	}

	@Override
	public void doWork() throws Exception {
		// Either lookup may return null when that creature is not known locally. The branches
		// below depend on which lookups succeeded.
		attackerEntity = ingameEngine.getCreature(attackingCreatureId);
		targetEntity = ingameEngine.getCreature(targetCreatureId);
		// Effects need both entities. If only the target is known locally, its health is updated
		// and, at zero, it dies. If the target is unknown, nothing happens.
		if (attackerEntity != null && targetEntity != null) {
			// Only the MELEE, DISTANCE and MAGIC cases do anything. Any other attack type leaves
			// both entities untouched.
			switch (autoAttack.getAttackType()) {
				case MELEE:
					processAttackHit();
					break;
				case DISTANCE:
				case MAGIC:
				{
					// The factory builds the projectile from this event, so attackerEntity and
					// targetEntity must already be set, as they are a few lines above.
					Entity projectileEntity = ProjectileEntityFactory.create(this, assetController, ingameEngine, componentRetriever);
					ingameEngine.addEntity(projectileEntity);

					// On a miss, the effect is placed at the projectile trajectory's end point,
					// copied into a new position component, instead of on the target.
					if (hitType == HitType.MISS) {
						ProjectileTrajectoryComponent projectileTrajectoryComp = componentRetriever.PROJECTILE_TRAJECTORY.get(projectileEntity);
						RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
						renderPositionComp.load(projectileTrajectoryComp.end.x, projectileTrajectoryComp.end.y);
						processAttackHit(renderPositionComp);
					} else {
						processAttackHit();
					}
					break;
				}
			}
		} else if (targetEntity != null) {
			// Attacker unknown: no effects are shown. Only the target's health is applied,
			// followed by the same death handling that processAttackHit performs.
			VitalsComponent vitalsComp = componentRetriever.VITALS.get(targetEntity);
			CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(targetEntity);
			TextComponent textComp = componentRetriever.TEXT.get(targetEntity);
			
			CreatureUtils.setHealth(
					newHealth,
					vitalsComp,
					creatureRenderMetaComp,
					textComp,
					gameController,
					componentRetriever.THE_PLAYER.has(targetEntity)
				);
			// At zero or below, the local player is marked dead, loses its target, and the screen
			// is notified. Any other creature is removed from the engine by the id stored in its
			// CreatureDataComponent.
			if (newHealth <= 0) {
				if (componentRetriever.THE_PLAYER.has(targetEntity)) {
					targetEntity.add(ingameEngine.createComponent(PlayerDeadComponent.class));
					componentRetriever.PLAYER_TARGET.get(targetEntity).clearTarget();
					
					gameController.getGameScreen().playerDead();
				} else {
					CreatureDataComponent targetCreatureDataComp = componentRetriever.CREATURE_DATA.get(targetEntity);
					ingameEngine.removeCreature(targetCreatureDataComp.creatureId);
				}
			}
		}
	}
	
	/**
	 * Places the effect at the target's current position.
	 */
	public void processAttackHit() {
		processAttackHit(null);
	}
	
	public void processAttackHit(RenderPositionComponent renderPositionComp) {
		// The target's coordinates are copied into a new component, because this component is
		// later attached to the effect entity and must not be the target's own instance.
		if (renderPositionComp == null) {
			RenderPositionComponent targetRenderPositionComp = componentRetriever.RENDER_POSITION.get(targetEntity);
			renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
			renderPositionComp.load(targetRenderPositionComp.getX(), targetRenderPositionComp.getY());
		}
		// The effect animation depends on hitType. A HIT with zero damage uses the same splash as
		// a BLOCK.
		EffectAnimationComponent damageAnimationComp = ingameEngine.createComponent(EffectAnimationComponent.class);
		switch (hitType) {
		case HIT: {
			// A zero-damage hit shows only the block splash. It shows no damage number, applies no
			// health update and leaves no splat.
			if (damage == 0) {
				damageAnimationComp.load(
						AnimatedEffect.SPLASH_BLOCK, 
						Animation.PlayMode.NORMAL, 
						assetController.getEffectsSheet()
					);
			} else {
				CreatureDataComponent targetCreatureDataComp = componentRetriever.CREATURE_DATA.get(targetEntity);
				// The hit animation is chosen by the target's liquid type, the same value used for
				// the splat below.
				damageAnimationComp.load(
						AnimatedEffect.getForLiquidType(targetCreatureDataComp.liquidType), 
						Animation.PlayMode.NORMAL, 
						assetController.getEffectsSheet()
					);
				
				VitalsComponent vitalsComp = componentRetriever.VITALS.get(targetEntity);
				// The shown number is always non-negative. For example, damage -12 is displayed as
				// "12".
				int absDamage = Math.abs(damage);
				
				RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);
				
				TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
				textComp.load(String.valueOf(absDamage), Color.RED);
				
				RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
				risingTextRenderPosComp.load(renderPositionComp.getX(), renderPositionComp.getY());
				risingTextRenderPosComp.yOffset = -8f;
				
				Entity risingDamageEntity = ingameEngine.createEntity();
				risingDamageEntity.add(risingTextComp);
				risingDamageEntity.add(textComp);
				risingDamageEntity.add(risingTextRenderPosComp);
				
				ingameEngine.addEntity(risingDamageEntity);
				
				CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(targetEntity);
				TextComponent creatureNameTextComp = componentRetriever.TEXT.get(targetEntity);
				
				// Health is applied only on a HIT with nonzero damage. The death check at the end
				// still reads newHealth for every hit type.
				CreatureUtils.setHealth(
						newHealth,
						vitalsComp,
						creatureRenderMetaComp,
						creatureNameTextComp,
						gameController,
						componentRetriever.THE_PLAYER.has(targetEntity)
					);
				
				GridPositionComponent gridPositionComponent = componentRetriever.GRID_POSITION.get(targetEntity);
				// The splat is placed at the target's grid cell, not at the effect's render
				// position, so a projectile miss never reaches this code.
				ingameEngine.addLiquidSplat(
						targetCreatureDataComp.liquidType, 
						gridPositionComponent.x, 
						gridPositionComponent.y, 
						180f
					);
			}
			break;
		}
		case BLOCK:
			damageAnimationComp.load(
					AnimatedEffect.SPLASH_BLOCK, 
					Animation.PlayMode.NORMAL, 
					assetController.getEffectsSheet()
				);
			break;
		case MISS:
			damageAnimationComp.load(
					AnimatedEffect.ATTACK_MISS_POOF, 
					Animation.PlayMode.NORMAL, 
					assetController.getEffectsSheet()
				);
			break;
		}
		
		// The sprite starts on the animation's frame at time 0.
		SpriteComponent damageEffectSpriteComp = ingameEngine.createComponent(SpriteComponent.class);
		damageEffectSpriteComp.load(
				SpriteLayer.DAMAGE_SPARK, 
				damageAnimationComp.animation.getKeyFrame(0f), 
				new Color(Color.WHITE), 
				18f, 
				18f
			);
		
		Entity effectEntity = ingameEngine.createEntity();
		effectEntity.add(damageAnimationComp);
		effectEntity.add(damageEffectSpriteComp);
		effectEntity.add(renderPositionComp);
		
		ingameEngine.addEntity(effectEntity);
		
		// The attack's own weapon effect is added on any HIT, including a zero-damage one, unless
		// the attack's damage effect is NONE.
		if (hitType == HitType.HIT && autoAttack.getDamageEffect() != AnimatedEffect.NONE) {
			EffectAnimationComponent weaponHitAnimation = ingameEngine.createComponent(EffectAnimationComponent.class);
			weaponHitAnimation.load(
					autoAttack.getDamageEffect(),
					Animation.PlayMode.NORMAL,
					assetController.getEffectsSheet()
				);
			SpriteComponent weaponHitSprite = ingameEngine.createComponent(SpriteComponent.class);
			weaponHitSprite.load(
					SpriteLayer.SPELL_EFFECT,
					weaponHitAnimation.animation.getKeyFrame(0f),
					new Color(Color.WHITE),
					18f,
					18f
				);
			if (autoAttack.getDamageEffect().isRotate()) {
				// Picks one of four quarter turns, each with roughly equal chance. For example, a
				// random value of 0.6 gives 180 degrees.
				double random = Math.random();
				if (random <= 0.25) {
					weaponHitSprite.rotation = 0f;
				} else if (random < 0.5) {
					weaponHitSprite.rotation = 90f;
				} else if (random < 0.75) {
					weaponHitSprite.rotation = 180f;
				} else {
					weaponHitSprite.rotation = 270f;
				}
			}
			// The weapon effect gets its own position component, copied from the effect's
			// position, rather than sharing the component already attached to the effect entity.
			RenderPositionComponent weaponDamagePosComp = ingameEngine.createComponent(RenderPositionComponent.class);
			weaponDamagePosComp.load(renderPositionComp.getX(), renderPositionComp.getY());
			
			Entity weaponDamageEntity = ingameEngine.createEntity();
			weaponDamageEntity.add(weaponHitAnimation);
			weaponDamageEntity.add(weaponHitSprite);
			weaponDamageEntity.add(weaponDamagePosComp);
			
			ingameEngine.addEntity(weaponDamageEntity);
		}
		
		// When the local player is the target, a one-second marker at 75% alpha is drawn at the
		// attacker. Targets-sheet cell [0][2] is used if the attacker is the player's current
		// target, otherwise cell [0][0].
		if (componentRetriever.THE_PLAYER.has(targetEntity)) {
			RenderPositionComponent targetIndicatorRenderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
			targetIndicatorRenderPositionComp.load(componentRetriever.RENDER_POSITION.get(attackerEntity));
			
			Entity playerTarget =  componentRetriever.PLAYER_TARGET.get(targetEntity).getTarget();
			SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
			if (playerTarget != null && playerTarget.equals(attackerEntity)) {
				spriteComponent.load(
					SpriteLayer.ATTACKER_TARGET_INDICATOR,
					assetController.getTargetsSheet()[0][2],
					new Color(1f, 1f, 1f, 0.75f),
					18f, 
					18f
				);
			} else {
				spriteComponent.load(
					SpriteLayer.ATTACKER_TARGET_INDICATOR,
					assetController.getTargetsSheet()[0][0],
					new Color(1f, 1f, 1f, 0.75f),
					18f, 
					18f
				);
			}
			
			ExpiringComponent expiringComponent = ingameEngine.createComponent(ExpiringComponent.class);
			expiringComponent.load(1f, false, ExpiringComponent.ExpirationType.NORMAL);
			
			Entity targetIndicator = ingameEngine.createEntity();
			targetIndicator.add(targetIndicatorRenderPositionComp);
			targetIndicator.add(spriteComponent);
			targetIndicator.add(expiringComponent);
			
			ingameEngine.addEntity(targetIndicator);
		}
		
		// Death is handled after all effects are spawned, so the target's components are still
		// available while the effects are built. A non-player target is removed only at this
		// point.
		if (newHealth <= 0) {
			if (componentRetriever.THE_PLAYER.has(targetEntity)) {
				targetEntity.add(ingameEngine.createComponent(PlayerDeadComponent.class));
				componentRetriever.PLAYER_TARGET.get(targetEntity).clearTarget();
				
				gameController.getGameScreen().playerDead();
			} else {
				CreatureDataComponent targetCreatureDataComp = componentRetriever.CREATURE_DATA.get(targetEntity);
				ingameEngine.removeCreature(targetCreatureDataComp.creatureId);
			}
		}
	}

	/**
	 * Only the entity references are cleared, so a pooled event does not keep removed entities
	 * reachable. All the other fields are overwritten by the next readVars.
	 */
	@Override
	public void reset() {
		attackerEntity = null;
		targetEntity = null;
	}

}
