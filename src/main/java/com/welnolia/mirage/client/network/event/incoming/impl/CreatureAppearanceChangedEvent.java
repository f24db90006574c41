/*
 * Applies a server message that changes a known creature's look. readVars reads the creature id
 * and then an appearance component from the stream. doEvents finds that creature in the engine and
 * rebuilds its movement-animation and sprite components from the new appearance. readVars must run
 * first, since doEvents only uses the fields it fills. The appearance component is kept on this
 * event between uses and reloaded on each read, and reset leaves both fields as they are.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.SpriteLayer;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreatureAppearanceChangedEvent extends AbstractPoolableIncomingEvent {

    private static final Logger log = LoggerFactory.getLogger(CreatureAppearanceChangedEvent.class);

    private int creatureId;
    private CreatureAppearanceComponent creatureAppearanceComp;

    public CreatureAppearanceChangedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_CREATURE_APPEARANCE_CHANGED, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        creatureId = dataIn.readInt();

        // The component is created on the first read only. Later reads on this instance reload the
        // same object instead of allocating a new one.
        if (creatureAppearanceComp == null) {
            creatureAppearanceComp = new CreatureAppearanceComponent();
        }

        // The appearance data follows the id directly in the stream, so this read order has to
        // match the order in which the sender writes them.
        creatureAppearanceComp.load(dataIn);
    }

    @Override
    public void doEvents(GameController gameController,
                         IngameEngine ingameEngine,
                         AssetController assetController,
                         IngameScreen ingameScreen,
                         ComponentRetriever componentRetriever,
                         Connection connection) throws Exception {

        Entity creatureEntity = ingameEngine.getCreature(creatureId);

        // For an id the engine does not know, the error is logged and no components are touched.
        if (creatureEntity == null) {
            log.error("Tried to change the appearance of a creature we don't know about");
        } else {
            SpriteMovementAnimationComponent spriteMovementAnimationComp = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(creatureEntity);
            // The creature's current spriteDirection is passed back in, so the new appearance
            // keeps facing the way the old one did.
            spriteMovementAnimationComp.load(creatureAppearanceComp, spriteMovementAnimationComp.spriteDirection, assetController);
            creatureEntity.add(spriteMovementAnimationComp);

            SpriteComponent spriteComp = componentRetriever.SPRITE.get(creatureEntity);
            // The sprite takes its standing frames and layer colours from the animation component
            // loaded just above, so it has to be loaded after that component.
            spriteComp.load(SpriteLayer.CREATURE,
                            spriteMovementAnimationComp.getStandingFrames(),
                            spriteMovementAnimationComp.getLayerColours(),
                            18.0F,
                            18.0F);

            creatureEntity.add(spriteComp);
        }
    }

    /**
     * Nothing is cleared here. creatureId and the appearance component keep their values until the
     * next readVars overwrites or reloads them.
     */
    @Override
    public void reset() {
    }
}
