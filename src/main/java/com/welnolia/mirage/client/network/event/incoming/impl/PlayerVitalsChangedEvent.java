/*
 * Applies a server update of the local player's health and mana to the player entity and the
 * in-game screen. readVars reads four ints into fields. doEvents then copies them into the
 * player's VitalsComponent and passes the health change through CreatureUtils.setHealth together
 * with the render-meta and text components. It then refreshes the mana and nourishment displays
 * from that same component. When the engine has no player entity, only an error is logged.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerVitalsChangedEvent extends AbstractPoolableIncomingEvent {
        
    private static final Logger log = LoggerFactory.getLogger(PlayerVitalsChangedEvent.class);
    
    private int newHealth;
    private int newMana;
    private int newMaxHealth;
    private int newMaxMana;
    
    public PlayerVitalsChangedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_PLAYER_VITALS_CHANGED, gameController, eventFactory, true);
    }
    
    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Wire order is health, max health, mana, max mana, which differs from the field
        // declaration order; a sender that writes the ints in any other order puts the values in
        // the wrong fields.
        this.newHealth = dataIn.readInt();
        this.newMaxHealth = dataIn.readInt();
        this.newMana = dataIn.readInt();
        this.newMaxMana = dataIn.readInt();
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
        if (playerEntity == null){
            log.error("Tried to change the player's vitals but the player was null for some reason?");
        } else {
            // Set the new values first
            VitalsComponent vitalsComp = componentRetriever.VITALS.get(playerEntity);
            // The component is filled in before setHealth and the screen calls because each of
            // those calls receives vitalsComp and works from its values.
            vitalsComp.currentHealth = newHealth;
            vitalsComp.maxHealth = newMaxHealth;
            vitalsComp.currentMana = newMana;
            vitalsComp.maxMana = newMaxMana;
            
            // Current health was assigned just above and is passed again here, along with the
            // player's render-meta and text components and the controller.
            CreatureUtils.setHealth(newHealth, vitalsComp, componentRetriever.CREATURE_RENDER_META.get(playerEntity), componentRetriever.TEXT.get(playerEntity), gameController, true);
            
            ingameScreen.setPlayerMana(vitalsComp);
            ingameScreen.setPlayerNourishment(vitalsComp);
        }
        
    }
    
    /**
     * readVars overwrites every field, so reset has no state to clear.
     */
    @Override
    public void reset() {}

}
