/*
 * Applies a server report that one creature attacked another. readVars fills the ids, attack, hit
 * type, damage and new health. doEvents looks up both creatures, uses up the player's ammunition
 * on their own distance attacks, and then shows the hit. Melee and area hits are shown straight
 * away, while distance, magic and thrown attacks first spawn a projectile. processAttackHit builds
 * the short-lived effect entities, updates the target's health and calls killTarget once health is
 * zero or below. The attacker and target entity fields set in doEvents are what processAttackHit
 * and killTarget act on, and reset clears them.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.game.AssetController;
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
import com.welnolia.mirage.client.game.entity.ProjectileEntityFactory;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.AnimatedEffect;
import com.welnolia.mirage.client.type.Attack;
import com.welnolia.mirage.client.type.AttackType;
import com.welnolia.mirage.client.type.CreatureType;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.HitType;
import com.welnolia.mirage.client.type.LightSizeType;
import com.welnolia.mirage.client.type.SpriteLayer;
import com.welnolia.mirage.client.type.WeaponType;

import java.io.DataInputStream;

public class CreatureAttackedEvent extends AbstractPoolableIncomingEvent {

    /**
     * These values are copied from the stream by readVars. damage is shown through its absolute
     * value, so a negative amount still displays as a positive number.
     */
    public int attackingCreatureId, damage, newHealth, targetCreatureId;
    public HitType hitType;
    public Attack autoAttack;
    /**
     * Both are looked up again on every doEvents call. Either one is null when the engine has no
     * creature with that id.
     */
    public Entity attackerEntity, targetEntity;

    public CreatureAttackedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_CREATURE_ATTACKED, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The wire layout is two ints, two bytes and then two ints, and this order must match the
        // sender's.
        attackingCreatureId = dataIn.readInt();
        targetCreatureId = dataIn.readInt();
        autoAttack = Attack.forId(dataIn.readByte());
        hitType = HitType.forId(dataIn.readByte());
        damage = dataIn.readInt();
        newHealth = dataIn.readInt();
    }

    @Override
    public void doEvents(GameController gameController,
                         IngameEngine ingameEngine,
                         AssetController assetController,
                         IngameScreen ingameScreen,
                         ComponentRetriever componentRetriever,
                         Connection connection) throws Exception {

        attackerEntity = ingameEngine.getCreature(attackingCreatureId);
        targetEntity = ingameEngine.getCreature(targetCreatureId);

        // Ammunition is only used up when the attacker is the local player entity and the attack
        // is a distance one. This runs even when the target is unknown.
        if (attackerEntity != null && autoAttack.getAttackType() == AttackType.DISTANCE && attackerEntity.equals(ingameEngine.getPlayerEntity())) {
            //the player fired a distance attack - use up one piece of the equipped ammunition
            ItemDTO itemDTO = ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItem(EquipmentSlotType.LEFT_HAND);
            // Only an ammunition item in the left hand is counted down. Anything else in that slot
            // is left alone.
            if (itemDTO != null && ((WeaponDefinitionDTO)itemDTO.getItemDefinitionDTO()).getWeaponType() == WeaponType.AMMUNITION) {
                itemDTO.setStacks(itemDTO.getStacks() - 1);

                // For example, a stack of 1 drops to 0 and the slot is cleared, while a stack of 5
                // drops to 4 and stays equipped.
                if (itemDTO.getStacks() < 1) {
                    ingameScreen.getAndroidCharacterTable().getEquipmentTable().clearEquippedItem(EquipmentSlotType.LEFT_HAND);
                }

                // The inventory is given the weight from the ammunition's item definition, for the
                // single piece that was fired.
                ingameScreen.getAndroidCharacterTable().getInventoryTable().arrowFired(itemDTO.getItemDefinitionDTO().getWeight());
                ingameScreen.getAndroidCharacterTable().getEquipmentTable().arrowFired();
            }
        }

        // If both creatures are known, the full hit is shown. If only the target is known, only
        // its health is updated in the else branch. If the target is unknown, nothing further
        // happens.
        if (attackerEntity != null && targetEntity != null) {
            if (hitType == HitType.AOE || hitType == HitType.AOE_CRIT) {
                //aoe hits have no projectile - just process the hit here
                processAttackHit(gameController);
            } else {
                // Attack types other than the four listed below get no hit processing.
                switch (autoAttack.getAttackType()) {
                    case MELEE: {
                        processAttackHit(gameController);
                        break;
                    }
                    case DISTANCE:
                    case MAGIC:
                    case THROWN: {
                        // The projectile is aimed at the target's grid cell as it stands when this
                        // message is handled.
                        GridPositionComponent targetGridPositionComp = componentRetriever.GRID_POSITION.get(targetEntity);
                        Entity projectileEntity = ProjectileEntityFactory.create(attackerEntity,
                                                                                 targetGridPositionComp.x,
                                                                                 targetGridPositionComp.y,
                                                                                 autoAttack,
                                                                                 hitType,
                                                                                 assetController,
                                                                                 ingameEngine,
                                                                                 componentRetriever);
                        // The hit effects below are created now, in the same call that adds the
                        // projectile, and not when the projectile arrives.
                        ingameEngine.addEntity(projectileEntity);

                        // Magic projectiles carry a medium light in the colour of the attack's
                        // projectile effect.
                        if (autoAttack.getAttackType() == AttackType.MAGIC) {
                            LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
                            lightComponent.load(LightSizeType.MEDIUM, autoAttack.getProjectileEffect().getColor());
                            projectileEntity.add(lightComponent);
                        }

                        if (hitType == HitType.MISS) {
                            //show the miss where the projectile's trajectory ends rather than on the target
                            ProjectileTrajectoryComponent projectileTrajectoryComp = componentRetriever.PROJECTILE_TRAJECTORY.get(projectileEntity);

                            // This fresh position component is handed to processAttackHit, so the
                            // miss effect is placed at the trajectory end and the target's
                            // position is not copied.
                            RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
                            renderPositionComp.load(projectileTrajectoryComp.end.x, projectileTrajectoryComp.end.y);

                            processAttackHit(renderPositionComp, gameController);
                        } else {
                            processAttackHit(gameController);
                        }

                        break;
                    }
                }
            }
        } else if (targetEntity != null) {
            //the attacker is unknown - just process the target's new health
            VitalsComponent vitalsComp = componentRetriever.VITALS.get(targetEntity);
            CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(targetEntity);
            TextComponent textComp = componentRetriever.TEXT.get(targetEntity);
            // The last argument tells setHealth whether the target is the local player.
            CreatureUtils.setHealth(newHealth, vitalsComp, creatureRenderMetaComp, textComp, gameController, componentRetriever.THE_PLAYER.has(targetEntity));

            // With no known attacker, a target at zero health or below is killed without any hit
            // effects.
            if (newHealth <= 0) {
                killTarget(ingameEngine, gameController, componentRetriever);
            }
        }
    }

    /**
     * Passing null makes processAttackHit place the effects at the target's current render
     * position.
     */
    public void processAttackHit(GameController gameController) {
        processAttackHit(null, gameController);
    }

    /**
     * attackerEntity and targetEntity must both be set; doEvents only calls this when both were
     * found. The engine, assets and retriever are fetched from gameController rather than passed
     * in.
     */
    public void processAttackHit(RenderPositionComponent renderPositionComp, GameController gameController) {
        //show the hit effects
        ComponentRetriever componentRetriever = gameController.getComponentRetriever();
        IngameEngine ingameEngine = gameController.getIngameEngine();
        AssetController assetController = gameController.getAssetController();

        // The target's coordinates are copied into a new component rather than sharing the
        // target's own component, because this one is added to a separate effect entity below.
        if (renderPositionComp == null) {
            RenderPositionComponent targetRenderPositionComp = componentRetriever.RENDER_POSITION.get(targetEntity);
            renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
            renderPositionComp.load(targetRenderPositionComp.getX(), targetRenderPositionComp.getY());
        }

        // The attacker's data is read later to decide the weapon effect's scale.
        CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(attackerEntity);

        EffectAnimationComponent damageAnimationComp = ingameEngine.createComponent(EffectAnimationComponent.class);

        // MISS and BLOCK only choose an effect animation and leave health untouched here. The
        // killing-blow check at the end still runs for them.
        switch (hitType) {
            case HIT:
            case CRIT:
            case REDUCED_HIT:
            case AOE:
            case AOE_CRIT: {
                //if the damage is 0 then just show a splash
                if (damage == 0) {
                    damageAnimationComp.load(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assetController);
                } else {
                    // The impact animation, and the liquid splat further down, both depend on the
                    // target's liquid type.
                    CreatureDataComponent targetCreatureDataComp = componentRetriever.CREATURE_DATA.get(targetEntity);
                    damageAnimationComp.load(AnimatedEffect.getForLiquidType(targetCreatureDataComp.liquidType), Animation.PlayMode.NORMAL, assetController);

                    //generate the damage amount text that will rise up from the point of attack then be removed
                    VitalsComponent vitalsComp = componentRetriever.VITALS.get(targetEntity);
                    // For example, a damage value of -12 is shown as "12".
                    int absDamage = Math.abs(damage);

                    RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);

                    TextComponent textComp = ingameEngine.createComponent(TextComponent.class);

                    // Large text is used for crits, and for a target at full health taking at
                    // least its maximum. For example, a target at 50/50 hit for 60 gets big text,
                    // while one at 49/50 hit for 60 does not. currentHealth still holds the
                    // pre-hit value here because setHealth runs further down.
                    if (hitType == HitType.CRIT || hitType == HitType.AOE_CRIT || (vitalsComp.currentHealth == vitalsComp.maxHealth && absDamage >= vitalsComp.maxHealth)) {
                        textComp.big = true;
                    }

                    // Full hits are shown in red. REDUCED_HIT, the only other case in this branch,
                    // is shown in yellow.
                    textComp.load(String.valueOf(absDamage),
                                  (hitType == HitType.HIT || hitType == HitType.CRIT || hitType == HitType.AOE || hitType == HitType.AOE_CRIT ?
                                   Color.RED :
                                   Color.YELLOW));

                    // The text gets its own copy of the hit position, so its offset does not move
                    // the impact effect.
                    RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
                    risingTextRenderPosComp.load(renderPositionComp.getX(), renderPositionComp.getY());
                    //start the rising text a little above the centre of the tile
                    risingTextRenderPosComp.yOffset = -8.0F;

                    Entity risingDamageEntity = ingameEngine.createEntity();
                    risingDamageEntity.add(risingTextComp);
                    risingDamageEntity.add(textComp);
                    risingDamageEntity.add(risingTextRenderPosComp);
                    ingameEngine.addEntity(risingDamageEntity);

                    //set the new health
                    CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(targetEntity);
                    TextComponent creatureNameTextComp = componentRetriever.TEXT.get(targetEntity);
                    // Health is set only after the large-text check above, because that check
                    // needs the old current health.
                    CreatureUtils.setHealth(newHealth, vitalsComp, creatureRenderMetaComp, creatureNameTextComp, gameController, componentRetriever.THE_PLAYER.has(targetEntity));

                    //create a liquid splat
                    GridPositionComponent gridPositionComponent = componentRetriever.GRID_POSITION.get(targetEntity);
                    // The splat is placed on the target's grid cell. The 180.0F is passed through
                    // as given.
                    ingameEngine.addLiquidSplat(targetCreatureDataComp.liquidType, gridPositionComponent.x, gridPositionComponent.y, 180.0F);
                }
                break;
            }
            case MISS: {
                damageAnimationComp.load(AnimatedEffect.ATTACK_MISS_POOF, Animation.PlayMode.NORMAL, assetController);
                break;
            }
            case BLOCK: {
                damageAnimationComp.load(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assetController);
                break;
            }
        }

        // The effect sprite starts on frame 0 of whichever animation the switch loaded.
        SpriteComponent damageEffectSpriteComp = ingameEngine.createComponent(SpriteComponent.class);
        damageEffectSpriteComp.load(SpriteLayer.DAMAGE_SPARK,
                                    damageAnimationComp.animation.getKeyFrame(0),
                                    damageAnimationComp.animatedEffect.getColor(),
                                    18.0F,
                                    18.0F);

        // When the attacker has a sprite, the effect copies its scale so it matches the attacker's
        // size.
        if (componentRetriever.SPRITE.has(attackerEntity)) {
            damageEffectSpriteComp.scale = componentRetriever.SPRITE.get(attackerEntity).scale;
        }

        Entity effectEntity = ingameEngine.createEntity();
        effectEntity.add(damageAnimationComp);
        effectEntity.add(damageEffectSpriteComp);
        // The effect entity now holds renderPositionComp. That is either the fresh copy made above
        // or the trajectory-end component passed in for a miss.
        effectEntity.add(renderPositionComp);
        ingameEngine.addEntity(effectEntity);

        //if the attack was successfully hit then show the animation effect for the weapon
        if ((hitType == HitType.HIT || hitType == HitType.CRIT || hitType == HitType.REDUCED_HIT)
            && autoAttack.getDamageEffect() != AnimatedEffect.NONE) {
            EffectAnimationComponent weaponHitAnimation = ingameEngine.createComponent(EffectAnimationComponent.class);
            weaponHitAnimation.load(autoAttack.getDamageEffect(), Animation.PlayMode.NORMAL, assetController);

            SpriteComponent weaponHitSprite = ingameEngine.createComponent(SpriteComponent.class);
            weaponHitSprite.load(SpriteLayer.SPELL_EFFECT,
                                 weaponHitAnimation.animation.getKeyFrame(0),
                                 autoAttack.getDamageEffect().getColor(),
                                 18.0F,
                                 18.0F);
            // The damage effect's own scale is used unless the next check overrides it.
            weaponHitSprite.scale = autoAttack.getDamageEffect().getScale();

            // An attacker whose name contains "Elite" and whose type is NPC_MONSTER forces the
            // scale to 1.5, replacing the effect's own value.
            if (creatureDataComp.name.contains("Elite") && creatureDataComp.creatureType == CreatureType.NPC_MONSTER) {
                weaponHitSprite.scale = 1.5F;
            }

            if (autoAttack.getDamageEffect().isRotate()) {
                //rotate to a random right angle
                double random = Math.random();

                // The random number in [0, 1) is split into quarters. For example, 0.6 gives 180
                // degrees and 0.9 gives 270.
                if (random <= 0.25d) {
                    weaponHitSprite.rotation = 0;
                } else if (random < 0.5d) {
                    weaponHitSprite.rotation = 90;
                } else if (random < 0.75d) {
                    weaponHitSprite.rotation = 180;
                } else {
                    weaponHitSprite.rotation = 270;
                }
            }

            RenderPositionComponent weaponDamagePosComp = ingameEngine.createComponent(RenderPositionComponent.class);
            weaponDamagePosComp.load(renderPositionComp.getX(), renderPositionComp.getY());

            Entity weaponDamageEntity = ingameEngine.createEntity();
            weaponDamageEntity.add(weaponHitAnimation);
            weaponDamageEntity.add(weaponHitSprite);
            weaponDamageEntity.add(weaponDamagePosComp);

            // Magic hits get the same medium light as the magic projectile, in the projectile
            // effect's colour.
            if (autoAttack.getAttackType() == AttackType.MAGIC) {
                LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
                lightComponent.load(LightSizeType.MEDIUM, autoAttack.getProjectileEffect().getColor());
                weaponDamageEntity.add(lightComponent);
            }

            ingameEngine.addEntity(weaponDamageEntity);
        }

        //the player was attacked, show a marker to show the attacker's location
        if (componentRetriever.THE_PLAYER.has(targetEntity)) {
            RenderPositionComponent targetIndicatorRenderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
            targetIndicatorRenderPositionComp.load(componentRetriever.RENDER_POSITION.get(attackerEntity));

            Entity playerTarget = componentRetriever.PLAYER_TARGET.get(targetEntity).getTarget();

            SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);

            // Sheet frame 2 is used when the attacker is the player's current target, and frame 0
            // otherwise. Both are drawn at 0.75 alpha.
            if (playerTarget != null && playerTarget.equals(attackerEntity)) {
                //coming from the same place we're currently targeting - show a slightly different marker
                spriteComponent.load(SpriteLayer.ATTACKER_TARGET_INDICATOR,
                                     assetController.getTargetsSheet()[2],
                                     new Color(1, 1, 1, 0.75f),
                                     18.0F,
                                     18.0F);
            } else {
                //show the default attacker marker
                spriteComponent.load(SpriteLayer.ATTACKER_TARGET_INDICATOR,
                                     assetController.getTargetsSheet()[0],
                                     new Color(1, 1, 1, 0.75f),
                                     18.0F,
                                     18.0F);
            }

            ExpiringComponent expiringComponent = ingameEngine.createComponent(ExpiringComponent.class);
            expiringComponent.load(1f, false, ExpiringComponent.ExpirationType.NORMAL);

            Entity targetIndicator = ingameEngine.createEntity();
            targetIndicator.add(targetIndicatorRenderPositionComp);
            targetIndicator.add(spriteComponent);
            targetIndicator.add(expiringComponent);
            ingameEngine.addEntity(targetIndicator);
        }

        //process the killing blow
        if (newHealth <= 0) {
            killTarget(ingameEngine, gameController, componentRetriever);
        }
    }

    /**
     * When the player is killed, the player entity is kept, marked dead, its target cleared and
     * the respawn table shown. Any other creature is removed from the engine by its creature id.
     */
    private void killTarget(IngameEngine ingameEngine,
                            GameController gameController,
                            ComponentRetriever componentRetriever) {
        //the player has been killed
        if (componentRetriever.THE_PLAYER.has(targetEntity)) {
            targetEntity.add(ingameEngine.createComponent(PlayerDeadComponent.class));
            componentRetriever.PLAYER_TARGET.get(targetEntity).clearTarget();

            IngameScreen ingameScreen = gameController.getIngameScreen();
            ingameScreen.setActiveTable(ingameScreen.getAndroidRespawnTable());
        } else {
            //a creature has been killed - remove it
            CreatureDataComponent targetCreatureDataComp = componentRetriever.CREATURE_DATA.get(targetEntity);
            ingameEngine.removeCreature(targetCreatureDataComp.creatureId);
        }
    }

    /**
     * Only the entity references are cleared. The ids, damage, health and hit type stay until the
     * next readVars overwrites them.
     */
    @Override
    public void reset() {
        attackerEntity = null;
        targetEntity = null;
    }
}
