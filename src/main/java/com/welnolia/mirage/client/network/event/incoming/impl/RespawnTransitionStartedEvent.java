/*
 * Handles the start of a respawn transition by restoring the local player's state and then running
 * the map transition inherited from MapTransitionStartedEvent. Message parsing comes from the
 * parent, since readVars is not overridden here; only the network event type is changed. doEvents
 * blocks player input, refills health and mana to their maximums, and hides the combat button. It
 * then delegates to the parent's doEvents and finally makes the game table active and resets the
 * respawn table.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RespawnTransitionStartedEvent extends MapTransitionStartedEvent {
        
    private static final Logger log = LoggerFactory.getLogger(RespawnTransitionStartedEvent.class);
    
    public RespawnTransitionStartedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(gameController, eventFactory);
        // The parent constructor sets its own event type, so it is replaced here once super has
        // returned.
        setNetworkEvent(NetworkEvent.EVENT_PLAYER_RESPAWN_TRANSITION_STARTED);
    }
    
    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        Entity playerEntity = ingameEngine.getPlayerEntity();
        if (playerEntity == null){
            log.error("Tried to start the respawn transition but the player was null for some reason?");
        } else {
            // Input is switched off here, and this method does not switch it back on.
            componentRetriever.THE_PLAYER.get(playerEntity).isAcceptingInput = false;
            
            CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(playerEntity);
            TextComponent textComp = componentRetriever.TEXT.get(playerEntity);
            VitalsComponent vitalsComp = componentRetriever.VITALS.get(playerEntity);
            
            // Health goes through setHealth so the render-meta and text components see the change,
            // while mana is set directly on the next line; for example, with maxHealth 150 and
            // maxMana 40 the player ends at 150/150 and 40/40.
            CreatureUtils.setHealth(vitalsComp.maxHealth, vitalsComp, creatureRenderMetaComp, textComp, gameController, true);
            vitalsComp.currentMana = vitalsComp.maxMana;
            
            // The combat button is hidden before the inherited transition runs.
            ingameScreen.getAndroidGameTable().getCombatButton().setVisible(false);
            
            // Do the regular transition stuffs
            super.doEvents(gameController, ingameEngine, assetController, ingameScreen, componentRetriever, connection);
            
            // Return the player to the game table and reset the respawn table
            ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
            // The respawn table is reset only after the game table has become active, leaving it
            // cleared for its next use.
            ingameScreen.getAndroidRespawnTable().reset();
            
        }
        
    }

}
