/*
 * Applies a server report that one creature attacked another. It spends the player's ammunition on
 * ranged shots, spawns projectile entities for ranged and magic attacks, and draws hit, miss or
 * block effects, damage text, liquid splats and an attacker marker. handleAction picks the path
 * from the attack type and the hit type. The projectile and melee paths end in processAttackHit,
 * which also writes the new health and calls killTarget when that health is zero or less.
 * killTarget either marks the player dead and opens the respawn table, or removes any other
 * creature from the engine.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.ActiveLightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.ExpiringComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.entity.ProjectileEntityFactory;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.client.type.preference.DamageTextPreference;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.PlayerDeadComponent;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAttackedCommand;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.AttackType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.HitType;
import uk.co.solrotix.mirage.shared.statics.LightSizeType;
import uk.co.solrotix.mirage.shared.statics.WeaponType;
import uk.co.solrotix.mirage.shared.world.MapData;
import uk.co.solrotix.mirage.shared.world.TileData;

public class CreatureAttackedCommandHandler extends ClientSideActionHandler<CreatureAttackedCommand> {

	public CreatureAttackedCommandHandler(MirageGame game) {
		super(game);
	}
	
	@Override
	public void handleAction(CreatureAttackedCommand command, MirageGame game, Connection connection) {
		IngameEngine engine = game.getIngameEngine();
        IngameScreen ingameScreen = game.getIngameScreen();
        ComponentRetriever cr = game.getComponentRetriever();
        
        Entity attacker = engine.getCreature(command.getAttackingCreatureId());
        Entity target = engine.getCreature(command.getTargetCreatureId());
        
        // Ammunition is spent before the target check below, so a shot still uses one stack of the
        // left-hand ammunition when the target is not known locally. Only the player's own
        // distance attacks count.
        if (attacker != null && command.getAttack().getAttackType() == AttackType.DISTANCE && attacker.equals(engine.getPlayerEntity())) {
            ItemDTO item = ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItem(EquipmentSlot.LEFT_HAND);
            if (item != null && ((WeaponDefinitionDTO) item.getItemDefinitionDTO()).getWeaponType() == WeaponType.AMMUNITION) {
                item.setStacks(item.getStacks() - 1);
                // Example: 1 stack becomes 0, which is below 1, so the left-hand slot is emptied.
                // Both tables are still told a shot was fired, and the inventory table gets the
                // item's weight.
                if (item.getStacks() < 1) {
                	ingameScreen.getAndroidCharacterTable().getEquipmentTable().clearEquippedItem(EquipmentSlot.LEFT_HAND);
                }

                ingameScreen.getAndroidCharacterTable().getInventoryTable().arrowFired(item.getItemDefinitionDTO().getWeight());
                ingameScreen.getAndroidCharacterTable().getEquipmentTable().arrowFired();
            }
        }
        
        // Without both entities there is nothing to draw between, so only the target's health is
        // updated, and the target is killed at zero or below. No projectile or effect is made.
        if (attacker == null || target == null) {
        	if (target != null) {
                CreatureUtils.setHealth(target, command.getNewHealth(), game);
                
                if (command.getNewHealth() <= 0) {
                	killTarget(engine, game, cr, target);
                }
            }
        	
        	return;
        }
        
        // Area hits skip the projectile and resolve on the target at once, whatever the attack
        // type.
        if (command.getHitType() == HitType.AOE || command.getHitType() == HitType.AOE_CRIT) {
        	this.processAttackHit(game, attacker, target, command);
        } else {
        	switch (command.getAttack().getAttackType()) {
            	case DISTANCE:
            	case MAGIC:
            	case THROWN:
            		// With no projectile effect, the hit is processed on the target and the switch
            		// is left here. No projectile is made for this command.
            		if (command.getAttack().getProjectileEffect() == AnimatedEffect.NONE) {
            			processAttackHit(game, attacker, target, command);
            			break;
            		}
                    GridPositionComponent targetGridPositionComponent = cr.GRID_POSITION.get(target);
                    // The projectile is aimed from the attacker at the target's grid tile. The
                    // factory builds its trajectory, and the miss branch reads that trajectory
                    // back below.
                    Entity projectileEntity = ProjectileEntityFactory.create(attacker, targetGridPositionComponent.x, targetGridPositionComponent.y, command.getAttack(), command.getHitType(), game.getAssetController(), engine, cr);
                    engine.addEntity(projectileEntity);

                    // Magic projectiles carry a medium light tinted with the projectile effect's
                    // colour.
                    if (command.getAttack().getAttackType() == AttackType.MAGIC) {
                        LightComponent light = engine.createComponent(LightComponent.class);
                        light.load(LightSizeType.MEDIUM, command.getAttack().getProjectileEffect().getColor());
                        projectileEntity.add(light);
                        projectileEntity.add(engine.createComponent(ActiveLightComponent.class));
                    }
                    
                    // A miss draws its poof at the trajectory's end point instead of on the
                    // target, so a position component built from that end point is passed in.
                    if (command.getHitType() == HitType.MISS) {
                        ProjectileTrajectoryComponent projectilePosition = cr.PROJECTILE_TRAJECTORY.get(projectileEntity);
                        
                        // we don't need this to move but we want to have it appear at a specific location
                        RenderPositionComponent rpc = engine.createComponent(RenderPositionComponent.class);
                        rpc.build(projectilePosition.end.x, projectilePosition.end.y);

                        processAttackHit(rpc, game, attacker, target, command);
                    } else {
                    	processAttackHit(game, attacker, target, command);
                    }
                    		
                    break;
                    
            	// Melee has no projectile and resolves on the target directly.
            	case MELEE:
            		processAttackHit(game, attacker, target, command);
                    break;
        	}
        }
	}
	
	/**
	 * Passing a null position tells the five-argument overload to place the effect on the target.
	 */
	private void processAttackHit(MirageGame game, Entity attacker, Entity target, CreatureAttackedCommand command) {
        processAttackHit(null, game, attacker, target, command);
    }

    /**
     * Builds an effect entity at rpc, or at a copy of the target's render position when rpc is
     * null. For damaging hits it then updates health, shows damage text and splats liquid. Direct
     * hits also get a damage-effect entity, a marker points at the attacker when the player is
     * hit, and finally the target is killed if the new health is zero or less.
     */
    private void processAttackHit(RenderPositionComponent rpc, MirageGame game, Entity attacker, Entity target, CreatureAttackedCommand command) {
        ComponentRetriever cr = game.getComponentRetriever();
        IngameEngine engine = game.getIngameEngine();
        AssetController assetController = game.getAssetController();

        if (rpc == null) {
            RenderPositionComponent targetPosition = cr.RENDER_POSITION.get(target);
            // A new component is filled from the target's coordinates, so the effect entity holds
            // its own copy rather than the target's component.
            rpc = engine.createComponent(RenderPositionComponent.class);
            rpc.build(targetPosition.getX(), targetPosition.getY());
        }

        EffectAnimationComponent eac = engine.createComponent(EffectAnimationComponent.class);
        HitType hitType = command.getHitType();
        switch (hitType) {
            case HIT:
            case CRIT:
            case REDUCED_HIT:
            case AOE:
            case AOE_CRIT:
            	// A hit that deals zero damage shows the block splash and leaves health, damage
            	// text and splats untouched.
            	if (command.getDamage() == 0) {
            		eac.load(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assetController);
            	} else {
                    CreatureDataComponent creatureData = cr.CREATURE_DATA.get(target);
                    // Damaging hits show a splash that matches the target's liquid type.
                    eac.load(AnimatedEffect.getForLiquidType(creatureData.liquid), Animation.PlayMode.NORMAL, assetController);

                    VitalsComponent targetVitals = cr.VITALS.get(target);

                    // With the EVERYONE preference, damage text appears for every fight. Otherwise
                    // it appears only when the player is the attacker or the target.
                    if (game.getPreferencesService().getDamageTextPreference() == DamageTextPreference.EVERYONE || game.getIngameEngine().getPlayerEntity() == attacker
                            || game.getIngameEngine().getPlayerEntity() == target) {

                        int damage = Math.abs(command.getDamage());
                        // Vitals still hold the health from before this hit, because setHealth
                        // runs below. Example: max 40, current 40 and damage 55 give overkill, so
                        // the number is drawn large even on a plain hit. At current 30 it would
                        // not be large.
                        boolean overkill = targetVitals.currentHealth == targetVitals.maxHealth && damage >= targetVitals.maxHealth;
                        // Reduced hits show yellow text and all other hits red. Crits, area crits
                        // and overkills use large text.
                        Color textColor = hitType == HitType.REDUCED_HIT ? Color.YELLOW : Color.RED;
                        boolean large = hitType == HitType.CRIT || hitType == HitType.AOE_CRIT || overkill;

                        game.getIngameEngine().getSystem(HudRenderSystem.class).addRisingText(target, String.valueOf(damage), textColor, large, game.getAssetController().getSkin());
                    }

                    CreatureUtils.setHealth(target, command.getNewHealth(), game);

                    // set the tile the creature is on to be splattered with the appropriate liquid
                    MapData mapData = game.getIngameEngine().getMapData();
                    GridPositionComponent targetGridPos = cr.GRID_POSITION.get(target);
                    // The splat is skipped when no map is loaded, or when the tile is missing or
                    // marked safe. The last argument is 2.0 × 60.0 = 120.
                    if (mapData != null) {
                        TileData tileData = mapData.getTileData(targetGridPos.x, targetGridPos.y);
                        if (tileData != null && !tileData.safe) {
                            engine.addLiquidSplat(creatureData.liquid, targetGridPos.x, targetGridPos.y, 2.0f * 60.0f);
                        }
                    }
            	}
                break;
            // Misses and blocks never call setHealth here; only the effect differs. The death
            // check at the end still runs.
            case MISS:
                eac.load(AnimatedEffect.ATTACK_MISS_POOF, Animation.PlayMode.NORMAL, assetController);
                break;
            case BLOCK:
                eac.load(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assetController);
                break;
        }

        SpriteComponent spc = engine.createComponent(SpriteComponent.class);
        // The sprite starts on the animation's first frame in the effect's colour, at 18 by 18.
        spc.load(SpriteLayer.DAMAGE_SPARK, eac.animation.getKeyFrame(0), eac.animatedEffect.getColor(), 18.0f, 18.0f);

        Entity effectEntity = engine.createEntity();
        effectEntity.add(eac);
        effectEntity.add(spc);
        effectEntity.add(rpc);
        engine.addEntity(effectEntity);

        Attack attack = command.getAttack();
        // A separate damage effect is drawn only for direct hits, never for area hits, and only
        // when the attack defines one.
        if ((hitType == HitType.HIT || hitType == HitType.CRIT || hitType == HitType.REDUCED_HIT) && attack.getDamageEffect() != AnimatedEffect.NONE) {
            EffectAnimationComponent damageAnimation = engine.createComponent(EffectAnimationComponent.class);
            damageAnimation.load(attack.getDamageEffect(), Animation.PlayMode.NORMAL, assetController);

            SpriteComponent sprite = engine.createComponent(SpriteComponent.class);
            sprite.load(SpriteLayer.SPELL_EFFECT, damageAnimation.animation.getKeyFrame(0), attack.getDamageEffect().getColor(), 18.0f, 18.0f);
            if (attack.getDamageEffect().isRotate()) {
                // Rotating effects get one of four quarter turns from a random number in [0, 1).
                // For example, 0.6 falls in [0.5, 0.75) and gives 180 degrees.
                double rotation = Math.random();
                if (rotation <= 0.25) {
                    sprite.rotation = 0;
                } else if (rotation < 0.5) {
                    sprite.rotation = 90;
                } else if (rotation < 0.75) {
                    sprite.rotation = 180;
                } else {
                    sprite.rotation = 270;
                }
            }

            RenderPositionComponent damageRpc = engine.createComponent(RenderPositionComponent.class);
            // The damage effect gets its own copy of the impact position instead of sharing rpc
            // with the first effect entity.
            damageRpc.build(rpc.getX(), rpc.getY());

            Entity damageEffectEntity = engine.createEntity();
            damageEffectEntity.add(damageAnimation);
            damageEffectEntity.add(sprite);
            damageEffectEntity.add(damageRpc);

            if (attack.getAttackType() == AttackType.MAGIC) {
                LightComponent light = engine.createComponent(LightComponent.class);
                // The light takes the projectile effect's colour, as the projectile's light does,
                // not the damage effect's colour.
                light.load(LightSizeType.MEDIUM, attack.getProjectileEffect().getColor());
                damageEffectEntity.add(light);
                damageEffectEntity.add(engine.createComponent(ActiveLightComponent.class));
            }

            engine.addEntity(damageEffectEntity);
        }

        // When the player is hit, a marker appears on the attacker at 75% opacity, with an
        // ExpiringComponent built from 1.0. It uses frame 2 of the targets sheet when the attacker
        // is already the player's target, and frame 0 otherwise.
        if (cr.THE_PLAYER.has(target)) {
            RenderPositionComponent pointRpc = engine.createComponent(RenderPositionComponent.class);
            pointRpc.build(cr.RENDER_POSITION.get(attacker));

            Entity currentTarget = cr.PLAYER_TARGET.get(target).getTarget();
            SpriteComponent pointSprite = engine.createComponent(SpriteComponent.class);
            if (currentTarget != null && currentTarget.equals(attacker)) {
                pointSprite.load(SpriteLayer.ATTACKER_TARGET_INDICATOR, assetController.getTargetsSheet()[2], new Color(1, 1, 1, .75f), 18.0f, 18.0f);
            } else {
                pointSprite.load(SpriteLayer.ATTACKER_TARGET_INDICATOR, assetController.getTargetsSheet()[0], new Color(1, 1, 1, .75f), 18.0f, 18.0f);
            }

            ExpiringComponent expiring = engine.createComponent(ExpiringComponent.class);
            expiring.build(1.0f, false, ExpiringComponent.ExpirationType.NORMAL);

            Entity pointEntity = engine.createEntity();
            pointEntity.add(pointRpc);
            pointEntity.add(pointSprite);
            pointEntity.add(expiring);

            engine.addEntity(pointEntity);
        }

        // Death is handled after all effects are added to the engine, so the hit effects are still
        // created for a fatal blow.
        if (command.getNewHealth() <= 0) {
            killTarget(engine, game, cr, target);
        }
    }
    
    /**
     * For the player, this adds the dead marker, clears the current target, sets both sync flags
     * to true and shows the respawn table, and the player entity stays in the engine. Any other
     * creature is removed by its creature id with Direction.NONE.
     */
    public static void killTarget(IngameEngine engine, MirageGame game, ComponentRetriever cr, Entity entity) {
    	if (cr.THE_PLAYER.has(entity)) {
            entity.add(engine.createComponent(PlayerDeadComponent.class));
            cr.PLAYER_TARGET.get(entity).clearTarget();
            
            ThePlayerComponent thePlayerComponent = cr.THE_PLAYER.get(entity);
            thePlayerComponent.isPositionSynchronisedWithServer = true;
            thePlayerComponent.pingRespondingAcceptably = true;

            IngameScreen ingameScreen = game.getIngameScreen();
            ingameScreen.setActiveTable(ingameScreen.getAndroidRespawnTable());
        } else {
            engine.removeCreature(cr.CREATURE_DATA.get(entity).creatureId, Direction.NONE);
        }
    }
}
