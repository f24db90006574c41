/*
 * Shows the client side of an environment attack on a creature. A presentation entity is placed at
 * the target's current render position, with a splash, block or miss animation chosen by the hit
 * type. Damaging hits also show rising damage text, update the health bar and leave a liquid
 * splat. HIT, CRIT and REDUCED_HIT add a second effect entity for the attack's damage effect, lit
 * when the attack is magic. Finally, a new health of zero or less kills the target through
 * CreatureAttackedCommandHandler.killTarget. An unknown target id returns before anything is
 * created.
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
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.client.type.preference.DamageTextPreference;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.EnvironmentAttackedCommand;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.AttackType;
import uk.co.solrotix.mirage.shared.statics.HitType;
import uk.co.solrotix.mirage.shared.statics.LightSizeType;
import uk.co.solrotix.mirage.shared.world.MapData;

public class EnvironmentAttackedCommandHandler extends ClientSideActionHandler<EnvironmentAttackedCommand> {
    public EnvironmentAttackedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(EnvironmentAttackedCommand action, MirageGame mirageGame, Connection connection) {
        IngameEngine ingameEngine = mirageGame.getIngameEngine();
        ComponentRetriever cr = mirageGame.getComponentRetriever();

        Entity target = ingameEngine.getCreature(action.getTargetCreatureId());
        // An unknown target is dropped silently, before any pooled component is taken.
        if (target == null) return;

        AssetController assetController = mirageGame.getAssetController();
        RenderPositionComponent targetRenderPosition = cr.RENDER_POSITION.get(target);
        // The effect gets its own position component, copied once from the target's coordinates at
        // this moment.
        RenderPositionComponent renderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
        renderPositionComponent.build(targetRenderPosition.getX(), targetRenderPosition.getY());

        EffectAnimationComponent effectAnimationComponent = ingameEngine.createComponent(EffectAnimationComponent.class);
        HitType hitType = action.getHitType();
        switch (hitType) {
            case BLOCK:
                effectAnimationComponent.load(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assetController);
                break;

            case HIT:
            case CRIT:
            case REDUCED_HIT:
            case AOE:
            case AOE_CRIT:
                // A damaging hit type that deals 0 damage is drawn as a block, with no text, no
                // health change and no splat. The death check at the end still runs.
                if (action.getDamage() == 0) {
                    effectAnimationComponent.load(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assetController);
                }
                else {
                    // splash effect depends on the creature's liquid
                    CreatureDataComponent creatureDataComponent = cr.CREATURE_DATA.get(target);
                    // The splash animation follows the creature's liquid type, the same liquid
                    // used for the splat below.
                    effectAnimationComponent.load(AnimatedEffect.getForLiquidType(creatureDataComponent.liquid), Animation.PlayMode.NORMAL, assetController);

                    // display the damage taken (if we show damage text to everyone or it involves us)
                    VitalsComponent vitalsComponent = cr.VITALS.get(target);
                    if (mirageGame.getPreferencesService().getDamageTextPreference() == DamageTextPreference.EVERYONE || ingameEngine.getPlayerEntity() == target) {
                        // Damage may arrive negative, and abs keeps the shown number positive: -12
                        // is shown as 12.
                        int damageTaken = Math.abs(action.getDamage());
                        // Overkill needs full health before the hit and damage of at least the
                        // max. With current 50, max 50 and damage 60, overkill is true and the
                        // text is drawn in crit style. The vitals are read here, before the
                        // setHealth call below.
                        boolean overkill = (vitalsComponent.currentHealth == vitalsComponent.maxHealth) && (damageTaken >= vitalsComponent.maxHealth);
                        // Reduced hits show yellow text; all other damaging hits show red.
                        Color color = (hitType == HitType.REDUCED_HIT) ? Color.YELLOW : Color.RED;
                        boolean crit = hitType == HitType.CRIT || hitType == HitType.AOE_CRIT || overkill;

                        mirageGame.getIngameEngine().getSystem(HudRenderSystem.class).addRisingText(target, String.valueOf(damageTaken), color, crit, mirageGame.getAssetController().getSkin());
                    }

                    // set the health bar
                    CreatureUtils.setHealth(target, action.getNewHealth(), mirageGame);

                    // add a liquid splat to the tile
                    MapData mapData = mirageGame.getIngameEngine().getMapData();
                    GridPositionComponent gridPositionComponent = cr.GRID_POSITION.get(target);
                    // The splat is added only when map data is loaded and the creature's grid tile
                    // has tile data.
                    if (mapData != null && mapData.getTileData(gridPositionComponent.x, gridPositionComponent.y) != null) {
                        ingameEngine.addLiquidSplat(creatureDataComponent.liquid, gridPositionComponent.x, gridPositionComponent.y, 120f);
                    }
                }
                break;

            case MISS:
                effectAnimationComponent.load(AnimatedEffect.ATTACK_MISS_POOF, Animation.PlayMode.NORMAL, assetController);
                break;
        }

        SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
        // The sprite starts on frame 0 of whichever animation the switch loaded, tinted with that
        // effect's color, on the damage spark layer.
        spriteComponent.load(SpriteLayer.DAMAGE_SPARK, effectAnimationComponent.animation.getKeyFrame(0), effectAnimationComponent.animatedEffect.getColor(), 18f, 18f);

        // presentation entity
        Entity spellAttackEntity = ingameEngine.createEntity();
        spellAttackEntity.add(effectAnimationComponent);
        spellAttackEntity.add(spriteComponent);
        spellAttackEntity.add(renderPositionComponent);
        ingameEngine.addEntity(spellAttackEntity);

        // an attack with a damage effect also gets its own effect entity on the target
        Attack attack = action.getAttack();
        // AOE and AOE_CRIT get no damage-effect entity. The three listed types get one even when
        // damage is 0, as long as the attack has a damage effect.
        if (hitType == HitType.HIT || hitType == HitType.CRIT || hitType == HitType.REDUCED_HIT) {
            if (attack.getDamageEffect() != AnimatedEffect.NONE) {
                EffectAnimationComponent attackEffectAnimationComponent = ingameEngine.createComponent(EffectAnimationComponent.class);
                attackEffectAnimationComponent.load(attack.getDamageEffect(), Animation.PlayMode.NORMAL, assetController);

                SpriteComponent attackSpriteComponent = ingameEngine.createComponent(SpriteComponent.class);
                attackSpriteComponent.load(SpriteLayer.SPELL_EFFECT, attackEffectAnimationComponent.animation.getKeyFrame(0f), attack.getDamageEffect().getColor(), 18f, 18f);
                if (attack.getDamageEffect().isRotate()) {
                    // One random draw picks one of four right-angle rotations with about equal
                    // chance; for example, 0.6 gives 180 degrees. Only effects marked to rotate
                    // get a rotation.
                    double random = Math.random();
                    if (random <= 0.25) {
                        attackSpriteComponent.rotation = 0f;
                    }
                    else if (random < 0.5) {
                        attackSpriteComponent.rotation = 90f;
                    }
                    else if (random < 0.75) {
                        attackSpriteComponent.rotation = 180f;
                    }
                    else {
                        attackSpriteComponent.rotation = 270f;
                    }
                }

                RenderPositionComponent attackRenderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
                // The second entity reuses the first effect's coordinates, so both effects sit at
                // the same point.
                attackRenderPositionComponent.build(renderPositionComponent.getX(), renderPositionComponent.getY());

                Entity spellEffectEntity = ingameEngine.createEntity();
                spellEffectEntity.add(attackEffectAnimationComponent);
                spellEffectEntity.add(attackSpriteComponent);
                spellEffectEntity.add(attackRenderPositionComponent);

                // Magic attacks also light the effect, using a medium light colored by the
                // attack's projectile effect plus an ActiveLightComponent.
                if (attack.getAttackType() == AttackType.MAGIC) {
                    LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
                    lightComponent.load(LightSizeType.MEDIUM, attack.getProjectileEffect().getColor());
                    spellEffectEntity.add(lightComponent);
                    spellEffectEntity.add(ingameEngine.createComponent(ActiveLightComponent.class));
                }
                ingameEngine.addEntity(spellEffectEntity);
            }
        }

        // are we dead?
        if (action.getNewHealth() <= 0) {
            // Death handling is shared with CreatureAttackedCommandHandler through its static
            // killTarget.
            CreatureAttackedCommandHandler.killTarget(ingameEngine, mirageGame, cr, target);
        }
    }
}
