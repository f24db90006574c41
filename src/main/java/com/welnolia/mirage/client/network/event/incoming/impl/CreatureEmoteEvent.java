/*
 * Sets or clears the emote shown over a creature. readVars decodes a creature id and an emote id.
 * doEvents looks the creature up in the engine, then either removes its EmoteComponent for NONE or
 * loads the new emote into an existing or newly pooled component. The event object is pooled, so
 * its fields hold only the last message read into it.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.EmoteComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.EmoteType;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreatureEmoteEvent extends AbstractPoolableIncomingEvent {

    private static final Logger log = LoggerFactory.getLogger(CreatureEmoteEvent.class);

    private int creatureId;
    private EmoteType emoteType;

    public CreatureEmoteEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_CREATURE_EMOTE, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The wire order is a 4-byte int id followed by a single emote byte; reading them in
        // another order would misalign every later field in the stream.
        this.creatureId = dataIn.readInt();
        this.emoteType = EmoteType.forId(dataIn.readByte());
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        final Entity creatureEntity = ingameEngine.getCreature(this.creatureId);
        // An id with no matching creature is logged as an error and the message is dropped rather
        // than thrown.
        if (creatureEntity == null) {
            CreatureEmoteEvent.log.error("Tried to set the emote of a creature we didn't know about");
            return;
        }

        switch (this.emoteType) {
        case NONE:
            // NONE clears the emote, and the has check limits the removal to entities that
            // actually carry one.
            if (componentRetriever.EMOTE.has(creatureEntity)) creatureEntity.remove(EmoteComponent.class);
            break;
        default:
            EmoteComponent emoteComp;
            // Reusing the existing component lets a new emote replace the current one in place
            // instead of adding a second EmoteComponent to the entity.
            if (componentRetriever.EMOTE.has(creatureEntity)) {
                emoteComp = componentRetriever.EMOTE.get(creatureEntity);
            } else {
                emoteComp = ingameEngine.createComponent(EmoteComponent.class);
                creatureEntity.add(emoteComp);
            }
            emoteComp.load(this.emoteType);
            break;
        }
    }

    /**
     * Nothing is cleared here, so both fields keep the last message's values until readVars
     * overwrites them.
     */
    @Override
    public void reset() {}

}
