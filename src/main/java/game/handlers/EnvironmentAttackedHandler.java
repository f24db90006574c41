/*
 * Turns a server report that a creature was attacked by the environment into client-side visuals
 * and state. It finds the target creature and picks a splash animation from the hit result.
 * Damaging hits with nonzero damage also show floating damage text, take the new health from the
 * server and may leave a liquid splat on the tile. A splash entity is then built at the target's
 * position, and HIT, CRIT and REDUCED_HIT can add a second spell-effect entity. The defeat path
 * runs when the reported new health is zero or below. Reports for creature IDs the client does not
 * know are ignored without a log.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.assets.GameAssetManager;
import app.ClientGame;
import BrabeRen.SpriteAnimation;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.TintComponent;
import app.grid.SpawnComponent;
import app.grid.TilePosition;
import app.grid.HealthComponent;
import app.item.type.AnimatedEffect;
import app.item.type.AttackStyle;
import app.item.type.AttackType;
import app.item.type.CombatResult;
import app.item.type.FloatingTextType;
import app.item.type.TintSource;
import app.locale.AffectedTargets;
import client.visuals.ColorPalette;
import client.visuals.DepartureEffects;
import commands.EnvironmentAttackedCommand;
import allabex.ComponentMapperRegistry;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import game.camera.OverlaySystem;
import game.render.RenderLayer;

public class EnvironmentAttackedHandler extends AbstractApiCall<EnvironmentAttackedCommand> {

    public EnvironmentAttackedHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(EnvironmentAttackedCommand payload, ClientGame ctx, ServerConnection connection) {

        ecs.GameEngine engine = ctx.getGameSession();
        ComponentMapperRegistry mappers = ctx.getMappers();

        // The whole handler body sits inside the null check below, so an unknown creature produces
        // no visuals and no defeat handling.
        Entity target = engine.getWorldEntityManager().getCreature(payload.getTargetCreatureId());
        if (target != null) {
            GameAssetManager assetManager = ctx.getAssetManager();

            Emote targetPos = mappers.renderPositionMapper.get(target);
            // Copying the coordinates into a new component, instead of sharing the target's, keeps
            // the splash at the spot where the hit landed.
            Emote slashPos = engine.createComponent(Emote.class);
            slashPos.withPosition(targetPos.getX(), targetPos.getY());

            SpriteAnimation anim = engine.createComponent(SpriteAnimation.class);
            CombatResult hitType = payload.getHitType();
            // Each case only chooses the splash animation. MISS gives a poof, BLOCK and
            // zero-damage hits give the block splash, and any other damaging result uses the
            // animation for the target's connectionType.
            switch (hitType) {
                case MISS:
                    anim.setAnimation(AnimatedEffect.ATTACK_MISS_POOF, Animation.PlayMode.NORMAL, assetManager);
                    break;
                case HIT:
                case AOE:
                case CRIT:
                case AOE_CRIT:
                case REDUCED_HIT:
                    // A damaging result with zero damage is drawn as a block and skips the damage
                    // text, the health update and the splat.
                    if (payload.getDamage() == 0) { // means all damage was blocked
                        anim.setAnimation(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assetManager);
                    } else {
                        SpawnComponent cc = mappers.SpawnMapper.get(target);
                        // cc is reused for the splat below, so the splat type matches this hit
                        // animation.
                        anim.setAnimation(AnimatedEffect.fromType(cc.connectionType), Animation.PlayMode.NORMAL, assetManager);
                        // The check below shows damage text on every creature only when the
                        // setting is EVERYONE; otherwise only hits on the local player get text.
                        HealthComponent aac = mappers.timedEffectMapper.get(target);
                        // Visual feedback
                        if (ctx.getSettings().getDamageTextVisibility() == AffectedTargets.EVERYONE || engine.getPlayerEntity() == target) {
                            int damage = Math.abs(payload.getDamage()); // Ignore negative signs
                            int damageSrcId = aac.sourceId;
                            int damageTargetId = aac.targetId;
                            boolean isCrit = false;
                            if (damageSrcId == damageTargetId && damage >= damageTargetId) {
                                isCrit = true;
                            }

                            // REDUCED_HIT is shown in yellow and every other damaging result in
                            // red.
                            Color color = hitType == CombatResult.REDUCED_HIT ? Color.YELLOW : Color.RED;

                            // CRIT and AOE_CRIT always get the critical text style, whatever the
                            // check above decided.
                            if (hitType == CombatResult.CRIT || hitType == CombatResult.AOE_CRIT || isCrit) {
                                isCrit = true;
                            }

                            ctx.getGameSession().getSystem(OverlaySystem.class).createHealthBar(target, String.valueOf(damage), color, isCrit, FloatingTextType.STANDARD, ctx.getAssetManager().getSkin());
                        }

                        // Set health
                        DepartureEffects.setCapacity(target, payload.getNewHealth(), ctx);
                        // Creature damage effect
                        game.map.TileGrid grid = ctx.getPlayerData().getBinaryMap();
                        TilePosition tpos = mappers.tilePositionMapper.get(target);
                        // The splat is placed only when a tile grid is loaded and the target's
                        // tile exists in it.
                        if (grid != null && grid.getTile(tpos.tileX, tpos.tileY) != null) {
                            engine.getWorldEntityManager().addLiquidSplat(cc.connectionType, tpos.tileX, tpos.tileY, 120f);
                        }
                    }
                    break;
                case BLOCK:
                    anim.setAnimation(AnimatedEffect.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assetManager);
                    break;
            }

            // Construct splash effect
            SpriteFrames spr = engine.createComponent(SpriteFrames.class);
            // The splash sprite starts on frame 0 of the chosen animation and is tinted with that
            // effect's colour at 18 by 18.
            spr.setSingle(RenderLayer.DAMAGE_SPARK, anim.animation.getKeyFrame(0f), anim.kind.getColor(), 18f, 18f);
            Entity splash = engine.createEntity();
            splash.add(anim);
            splash.add(spr);
            splash.add(slashPos);
            engine.addEntity(splash);

            AttackType type = payload.getAttack();
            // AOE and AOE_CRIT are left out here, so area hits show only the splash and never the
            // attack's own effect.
            if (hitType == CombatResult.HIT || hitType == CombatResult.CRIT || hitType == CombatResult.REDUCED_HIT) {
                // If the attack has an animation effect, also create this
                if (type.getEffect() != AnimatedEffect.NONE) {
                    SpriteAnimation att = engine.createComponent(SpriteAnimation.class);
                    att.setAnimation(type.getEffect(), Animation.PlayMode.NORMAL, assetManager);
                    SpriteFrames sr = engine.createComponent(SpriteFrames.class);
                    sr.setSingle(RenderLayer.SPELL_EFFECT, att.animation.getKeyFrame(0f), type.getEffect().getColor(), 18f, 18f);
                    // Math.random() is split into four quarter-wide bands; for example, 0.6 falls
                    // in the third band and gives a rotation of 180.
                    if (type.getEffect().isRandomRotation()) {
                        double chance = Math.random();
                        if (chance <= 0.25)
                            sr.rotation = 0;
                        else if (chance < 0.50)
                            sr.rotation = 90;
                        else if (chance < 0.75)
                            sr.rotation = 180;
                        else
                            sr.rotation = 270;
                    }
                    // This is again its own position component, copied from the splash, so the two
                    // entities do not share one instance.
                    Emote spos = engine.createComponent(Emote.class);
                    spos.withPosition(slashPos.getX(), slashPos.getY());
                    Entity spell = engine.createEntity();
                    spell.add(att);
                    spell.add(sr);
                    spell.add(spos);
                    // Only MAGIC attacks get the extra tint, which uses the effect's own colour at
                    // MEDIUM.
                    if (type.getStyle() == AttackStyle.MAGIC) {
                        TintComponent effetFrame = engine.createComponent(TintComponent.class);
                        effetFrame.init(TintSource.MEDIUM, type.getEffect().getColor());
                        spell.add(effetFrame);
                    }
                    engine.addEntity(spell);
                }
            }

            // Defeat depends only on the new health, so it is checked after the visuals for every
            // result, including MISS and BLOCK.
            if (payload.getNewHealth() <= 0) {
                CombatHitHandler.triggerDefeated(engine, ctx, mappers, target);
            }
        }
    }
}
