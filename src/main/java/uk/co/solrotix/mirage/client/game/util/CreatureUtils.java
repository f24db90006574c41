/*
 * Keeps a creature's health and its nameplate health bar in step, and spawns a short warp effect
 * at a creature's position. setHealth stores the clamped value and then calls
 * calculateHealthColor. That method rescales the nameplate from the vitals and, for the entity
 * marked as the player, also fires a UI event carrying the vitals and the nameplate's colour.
 * addWarpPoof builds a separate effect entity from engine-created components and adds it to the
 * engine.
 */
package uk.co.solrotix.mirage.client.game.util;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.NameplateComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerHealthChangedUIEvent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;

public class CreatureUtils {
    private static final Logger log = LoggerFactory.getLogger(CreatureUtils.class);

    /**
     * Negative input is stored as 0, so a hit for more than the remaining health leaves
     * currentHealth at 0. Values above maxHealth are stored as given.
     */
    public static void setHealth(Entity creatureEntity, int health, MirageGame game) {
        game.getComponentRetriever().VITALS.get(creatureEntity).currentHealth = Math.max(0, health);
        calculateHealthColor(creatureEntity, game);
    }

    public static void calculateHealthColor(Entity creatureEntity, MirageGame game) {
        ComponentRetriever COMPONENT_RETRIEVER = game.getComponentRetriever();
        VitalsComponent VITALS = COMPONENT_RETRIEVER.VITALS.get(creatureEntity);
        NameplateComponent NAMEPLATE = COMPONENT_RETRIEVER.NAMEPLATE.get(creatureEntity);
        
        // The float cast avoids integer division: 30 of 40 gives 0.75, while 50 of 40 gives 1.25,
        // which is capped to 1.
        NAMEPLATE.setHealthPercentage(Math.min(1, VITALS.currentHealth / (float)VITALS.maxHealth));

        // Only the player's changes reach the UI event; other creatures update just their
        // nameplate.
        if(COMPONENT_RETRIEVER.THE_PLAYER.has(creatureEntity)) {
            game.getUiEventService().getInstance(PlayerHealthChangedUIEvent.class).build(VITALS, NAMEPLATE.getHealthColour()).fire();
        }
    }

    public static void addWarpPoof(Entity source, IngameEngine engine, AssetController assetController, ComponentRetriever componentRetriever) {
        EffectAnimationComponent EFFECT_ANIMATION = engine.createComponent(EffectAnimationComponent.class);
        EFFECT_ANIMATION.load(AnimatedEffect.WARP_POOF, Animation.PlayMode.NORMAL, assetController);

        SpriteComponent SPRITE = engine.createComponent(SpriteComponent.class);
        // The sprite starts on the animation's first frame and is drawn 18 by 18 on the
        // spell-effect layer, tinted with the effect's colour.
        SPRITE.load(SpriteLayer.SPELL_EFFECT, EFFECT_ANIMATION.animation.getKeyFrame(0),
                AnimatedEffect.WARP_POOF.getColor(), 18f, 18f);

        RenderPositionComponent SRC_RENDER_POSITION = componentRetriever.RENDER_POSITION.get(source);
        RenderPositionComponent RENDER_POSITION = engine.createComponent(RenderPositionComponent.class);
        // The source position is copied once, so the effect stays where the source stood and does
        // not follow it afterwards.
        RENDER_POSITION.build(SRC_RENDER_POSITION.getX(), SRC_RENDER_POSITION.getY());

        Entity poofEntity = engine.createEntity();
        poofEntity.add(EFFECT_ANIMATION);
        poofEntity.add(SPRITE);
        poofEntity.add(RENDER_POSITION);
        engine.addEntity(poofEntity);
    }

}
