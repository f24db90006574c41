/*
 * Applies a health or mana heal to a creature and can also display it. readVars decodes the heal
 * kind, creature id, amount, resulting health and an effect flag. doEvents sets the new health
 * through CreatureUtils, but only for health heals. When the flag is set, it also spawns two
 * separate entities at the creature's position: a rising number coloured by heal kind and an
 * animated healing or mana-restore sprite. Both entities copy the creature's position once, at the
 * moment of the heal.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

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
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.AnimatedEffect;
import com.welnolia.mirage.client.type.HealType;
import com.welnolia.mirage.client.type.SpriteLayer;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreatureHealedEvent extends AbstractPoolableIncomingEvent {

    private static final Logger log = LoggerFactory.getLogger(CreatureHealedEvent.class);

    private int creatureId;
    private int heal;
    /**
     * This is the health the server reports after the heal. It is applied as an absolute value
     * rather than added to the client's copy, so the client value follows the server.
     */
    private int newHealth;
    private HealType healType;
    private boolean showEffect;

    public CreatureHealedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_CREATURE_HEALED, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Unlike the other creature events, the heal kind comes before the creature id; the read
        // order must match the sender exactly.
        this.healType = HealType.forId(dataIn.readByte());
        this.creatureId = dataIn.readInt();
        this.heal = dataIn.readInt();
        this.newHealth = dataIn.readInt();
        this.showEffect = dataIn.readBoolean();
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        final Entity creature = ingameEngine.getCreature(this.creatureId);
        if (creature == null) {
            CreatureHealedEvent.log.error("Tried to heal a creature we didn't know about");
            return;
        }

        final VitalsComponent vitalsComp = componentRetriever.VITALS.get(creature);
        final CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(creature);
        final TextComponent creatureNameTextTextComp = componentRetriever.TEXT.get(creature);

        // Mana heals change no vitals here. Only the HEALTH kind updates the health value, the bar
        // and the name colour, and it passes whether this creature is the local player.
        if (this.healType == HealType.HEALTH) CreatureUtils.setHealth(this.newHealth, vitalsComp,
                creatureRenderMetaComp, creatureNameTextTextComp, gameController,
                componentRetriever.THE_PLAYER.has(creature));

        // With the flag unset the heal is silent: health may change, but nothing is drawn.
        if (this.showEffect) {
            final RenderPositionComponent creatureRenderPositionComp = componentRetriever.RENDER_POSITION.get(creature);

            final RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);
            final TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
            // The number shows the amount healed, not the new total, in green for health and sky
            // blue for mana.
            textComp.load(String.valueOf(this.heal), this.healType == HealType.HEALTH ? Color.GREEN : Color.SKY);

            final RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
            risingTextRenderPosComp.load(creatureRenderPositionComp.getX(), creatureRenderPositionComp.getY());

            // The rising number and the effect animation go on two separate entities, so each
            // keeps its own components and lifetime.
            final Entity risingDamageEntity = ingameEngine.createEntity();
            risingDamageEntity.add(risingTextComp);
            risingDamageEntity.add(textComp);
            risingDamageEntity.add(risingTextRenderPosComp);

            ingameEngine.addEntity(risingDamageEntity);

            // The effect gets its own position component rather than sharing the one attached to
            // the text entity.
            final RenderPositionComponent effectRenderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
            effectRenderPositionComp.load(creatureRenderPositionComp.getX(), creatureRenderPositionComp.getY());

            final EffectAnimationComponent damageAnimationComp = ingameEngine.createComponent(EffectAnimationComponent.class);
            // NORMAL plays the animation's frames once instead of looping them.
            damageAnimationComp.load(this.healType == HealType.HEALTH ? AnimatedEffect.HEALING : AnimatedEffect.MANA_RESTORE,
                    Animation.PlayMode.NORMAL, assetController);

            final SpriteComponent damageEffectSpriteComp = ingameEngine.createComponent(SpriteComponent.class);
            // The sprite starts on frame 0 of the chosen animation, at 18 by 18 in the projectile
            // layer, tinted with the effect's own colour.
            damageEffectSpriteComp.load(SpriteLayer.PROJECTILE, damageAnimationComp.animation.getKeyFrame(0),
                    damageAnimationComp.animatedEffect.getColor(), 18, 18);

            final Entity effectEntity = ingameEngine.createEntity();
            effectEntity.add(damageAnimationComp);
            effectEntity.add(damageEffectSpriteComp);
            effectEntity.add(effectRenderPositionComp);

            ingameEngine.addEntity(effectEntity);
        }
    }

    @Override
    public void reset() {}

}
