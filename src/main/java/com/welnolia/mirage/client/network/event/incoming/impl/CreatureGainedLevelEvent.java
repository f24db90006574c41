/*
 * Shows a level or skill gain over a creature as a large rising label, and for a character level
 * also applies the new maximum health and movement speed. readVars decodes the id, the gain kind
 * and the new level, plus a maximum health only for LEVEL. doEvents finds the creature and
 * requires its render meta, name text and render position. It then builds a coloured label and
 * spawns it on a separate entity placed at the creature's current position.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.LevelGainType;
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreatureGainedLevelEvent extends AbstractPoolableIncomingEvent {

    private static final Logger log = LoggerFactory.getLogger(CreatureGainedLevelEvent.class);

    public int creatureId;
    public LevelGainType levelGainType;
    public int newLevel;
    /**
     * This value is read only for LEVEL gains; for other kinds it keeps whatever an earlier
     * message left in this pooled instance.
     */
    public int newMaxHealth;

    public CreatureGainedLevelEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_CREATURE_GAINED_LEVEL, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        this.creatureId = dataIn.readInt();
        this.levelGainType = LevelGainType.forId(dataIn.readByte());
        this.newLevel = dataIn.readShort();
        // Maximum health is on the wire only for character levels, so skill gains end after the
        // short level value.
        if (this.levelGainType == LevelGainType.LEVEL) {
            this.newMaxHealth = dataIn.readInt();
        }
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        final Entity creatureEntity = ingameEngine.getCreature(this.creatureId);
        if (creatureEntity == null) {
            CreatureGainedLevelEvent.log.error("Tried to show a level gain for a creature we didn't know about");
            return;
        }
        final CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(creatureEntity);
        final TextComponent nameTextComp = componentRetriever.TEXT.get(creatureEntity);
        final RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(creatureEntity);
        // Without these three components the health bar, the name colour and the label position
        // cannot be worked out, so the event is dropped without logging.
        if (creatureRenderMetaComp == null || nameTextComp == null || renderPositionComp == null) return;

        final TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
        // The label uses the large text style.
        textComp.big = true;
        switch (this.levelGainType) {
        case LEVEL:
            textComp.load("Level " + this.newLevel, Color.YELLOW);
            final VitalsComponent vitalsComp = componentRetriever.VITALS.get(creatureEntity);
            if (vitalsComp != null) {
                // The maximum is stored first so that setHealth, given that same value as the
                // current health, fills the bar and recolours the name against the new maximum.
                vitalsComp.maxHealth = this.newMaxHealth;
                //Update the health bar + color
                CreatureUtils.setHealth(this.newMaxHealth, vitalsComp, creatureRenderMetaComp, nameTextComp,
                        gameController, componentRetriever.THE_PLAYER.has(creatureEntity));
            }
            final GridMovementComponent gridMovementComp = componentRetriever.GRID_MOVEMENT.get(creatureEntity);
            // Speed grows by 0.01 per level from a base of 1.6 and is capped at 3. For example,
            // level 50 gives 1.6 + 0.5 = 2.1, and every level from 140 upward gives 3.
            if (gridMovementComp != null) gridMovementComp.load(Math.min(1.6f + this.newLevel * 0.01f, 3f));
            break;
        case MELEE:
            // Each skill label takes its colour from the vocation linked to it, while defence uses
            // plain white.
            textComp.load("Melee " + this.newLevel, Vocation.KNIGHT.color);
            break;
        case DISTANCE:
            textComp.load("Distance " + this.newLevel, Vocation.RANGER.color);
            break;
        case DEFENCE:
            textComp.load("Defence " + this.newLevel, Color.WHITE);
            break;
        case MAGIC:
            textComp.load("Magic " + this.newLevel, Vocation.MAGE.color);
            break;
        default:
            break;
        }

        final RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);
        final RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
        // The label copies the creature's position once, and because it lives on its own entity,
        // later movement of the creature does not carry it along.
        risingTextRenderPosComp.load(renderPositionComp.getX(), renderPositionComp.getY());

        final Entity risingDamageEntity = ingameEngine.createEntity();
        risingDamageEntity.add(risingTextComp);
        risingDamageEntity.add(textComp);
        risingDamageEntity.add(risingTextRenderPosComp);

        // After registration the engine owns the label entity, and this method keeps no reference
        // to it.
        ingameEngine.addEntity(risingDamageEntity);
    }

    @Override
    public void reset() {}

}
