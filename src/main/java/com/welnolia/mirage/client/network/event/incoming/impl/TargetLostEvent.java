/*
 * Clears the local player's target when the server reports that a given creature is lost as a
 * target. readVars takes the creature id. doEvents compares that id with the creature id of the
 * player's current target and clears the target only on a match. A message about some other
 * creature leaves the current target alone.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TargetLostEvent extends AbstractPoolableIncomingEvent {
    
    private static final Logger log = LoggerFactory.getLogger(TargetLostEvent.class);
    
    private int creatureId;

    public TargetLostEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_TARGET_LOST, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        this.creatureId = dataIn.readInt();
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        Entity playerEntity = ingameEngine.getPlayerEntity();
        if (playerEntity == null){
            log.error("Tried to clear the player's target but the player was null for some reason?");
        } else {
            PlayerTargetComponent playerTargetComp = componentRetriever.PLAYER_TARGET.get(playerEntity);
            Entity target = playerTargetComp.getTarget();
            // Each of the three checks can stop the clear: no current target, a target entity
            // without creature data, or a different creature id; for example, a target with id 42
            // is cleared by a message for 42 but kept by a message for 17.
            if (target != null && componentRetriever.CREATURE_DATA.has(target) && componentRetriever.CREATURE_DATA.get(target).creatureId == creatureId){
                playerTargetComp.clearTarget();
            }
            
        }
        
    }

    /**
     * creatureId is overwritten by readVars, so reset has nothing to clear.
     */
    @Override
    public void reset() {}

}
