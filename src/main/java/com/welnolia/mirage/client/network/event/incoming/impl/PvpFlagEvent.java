/*
 * Keeps a creature's PvP flag component in step with a server message that names a creature id and
 * a PVPType. readVars decodes the id and a type byte. doEvents looks the creature up in the
 * engine, removes the flag component for NONE, and otherwise updates or attaches one. A message
 * about a creature the engine doesn't know is logged and dropped.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.PvpFlagComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.PVPType;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PvpFlagEvent extends AbstractPoolableIncomingEvent {
    
    private static final Logger log = LoggerFactory.getLogger(PvpFlagEvent.class);
    
    public int creatureId;
    public PVPType pvpType;

    public PvpFlagEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_PVP_FLAG, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        this.creatureId = dataIn.readInt();
        // The type arrives as a single byte decoded by PVPType.forId.
        this.pvpType = PVPType.forId(dataIn.readByte());
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        
        Entity creatureEntity = ingameEngine.getCreature(creatureId);
        if (creatureEntity == null){
            log.error("Tried to change the pvp status of a creature we didn't know about");
            return;
        }
        
        // NONE is represented by having no flag component at all, rather than a component loaded
        // with NONE.
        if (pvpType == PVPType.NONE){
            creatureEntity.remove(PvpFlagComponent.class);
        } else {
            // An existing component is reloaded in place; otherwise a new one is obtained from
            // ingameEngine.createComponent, loaded, and added, so the entity keeps a single flag
            // component whose type is replaced.
            if (componentRetriever.PVP_FLAG.has(creatureEntity)){
                componentRetriever.PVP_FLAG.get(creatureEntity).load(pvpType);
            } else {
                creatureEntity.add(ingameEngine.createComponent(PvpFlagComponent.class).load(pvpType));
            }
        }
        
    }
    
    /**
     * Both fields are overwritten by readVars, so reset has nothing to clear.
     */
    @Override
    public void reset() {}

}
