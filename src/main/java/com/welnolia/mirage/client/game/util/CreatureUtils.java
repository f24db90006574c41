/*
 * Updates a creature's health display and spawns a one-shot warp effect. setHealth stores the new
 * health, clamped at zero, and then calls calculateHealthColor. That method works out the health
 * bar width from the bar-size preference and picks a red-to-green color. The bar and the
 * creature's name text share that color, and both are forwarded to the in-game screen when the
 * creature is the player. addWarpPoof builds a separate effect entity from engine-created
 * components and places it at the creature's current render position.
 */
package com.welnolia.mirage.client.game.util;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.type.AnimatedEffect;
import com.welnolia.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.client.game.util.HSL;

public class CreatureUtils {

    public static void setHealth(int health, VitalsComponent vitalsComp, CreatureRenderMetaComponent creatureRenderMetaComp,
            TextComponent creatureNameComp, GameController gameController, boolean thePlayer) {
        vitalsComp.currentHealth = health;
        // Stored health never goes below zero. Overkill damage therefore shows as an empty bar
        // rather than a negative value.
        if (vitalsComp.currentHealth < 0) {
            vitalsComp.currentHealth = 0;
        }
        calculateHealthColor(vitalsComp, creatureRenderMetaComp, creatureNameComp, gameController, thePlayer);
    }

    public static void calculateHealthColor(VitalsComponent vitalsComp, CreatureRenderMetaComponent creatureRenderMetaComp,
            TextComponent creatureNameComp, GameController gameController, boolean thePlayer) {
        // FIXME separate way of color calc from health bar size?
        float percentage = Math.min(1, 1 - (((float) vitalsComp.currentHealth) / vitalsComp.maxHealth));
        // The missing-health fraction sets both the bar width and the color. For example, 50 of
        // 200 health gives 1 - 0.25 = 0.75. The min caps this fraction at 1.
        float healthBarWidthPreference = gameController.getPreferencesService().getHealthBarSizePreference().width;
        // With a preferred width of 100 and a fraction of 0.75, the width is 100 - 75 = 25. At
        // full health the width is the full preference, and at zero health it is 0.
        creatureRenderMetaComp.healthBarWidth = (int) ((healthBarWidthPreference) - (healthBarWidthPreference * percentage));
        // The component's own healthColor object is written in place: red grows and green shrinks
        // as health falls. It is then passed through the HSL conversion and set back.
        Color color = creatureRenderMetaComp.healthColor;
        color.r = percentage;
        color.g = 1 - percentage;
        color.b = 0;
        HSL hsl = new HSL(color);
        hsl.l = 0.5f;
        creatureRenderMetaComp.healthColor.set(hsl.toRGB());
        // The name label copies the health color, so the text tints with the bar.
        creatureNameComp.color.set(creatureRenderMetaComp.healthColor);
        // Only the player's vitals reach the screen's own health display.
        if (thePlayer) {
            gameController.getIngameScreen().setPlayerHealth(vitalsComp, creatureRenderMetaComp.healthColor);
        }
    }

    /**
     * Builds an entity that plays the WARP_POOF animation once at the creature's position. It does
     * not attach the effect to the creature itself.
     */
    public static void addWarpPoof(Entity creatureEntity, IngameEngine ingameEngine, AssetController assetController,
            ComponentRetriever componentRetriever) {
        EffectAnimationComponent animationComp = ingameEngine.createComponent(EffectAnimationComponent.class);
        animationComp.load(AnimatedEffect.WARP_POOF, Animation.PlayMode.NORMAL, assetController);
        SpriteComponent effectSpriteComp = ingameEngine.createComponent(SpriteComponent.class);
        // The sprite starts on the animation's first key frame, at an 18 by 18 size, in the
        // effect's own color.
        effectSpriteComp.load(SpriteLayer.SPELL_EFFECT, animationComp.animation.getKeyFrame(0), AnimatedEffect.WARP_POOF.getColor(), 18,
                18);
        RenderPositionComponent creaturePositionComp = componentRetriever.RENDER_POSITION.get(creatureEntity);
        RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
        // The position is copied as plain values. The effect stays where the creature stood
        // instead of following it.
        renderPositionComp.load(creaturePositionComp.getX(), creaturePositionComp.getY());

        Entity effectEntity = ingameEngine.createEntity();
        effectEntity.add(animationComp);
        effectEntity.add(effectSpriteComp);
        effectEntity.add(renderPositionComp);
        ingameEngine.addEntity(effectEntity);
    }
}
