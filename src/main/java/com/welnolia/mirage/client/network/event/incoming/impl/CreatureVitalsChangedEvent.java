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
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processes the {@link NetworkEvent#EVENT_CREATURE_VITALS_CHANGED} event
 *
 */
public class CreatureVitalsChangedEvent extends AbstractPoolableIncomingEvent {
	//Initialize the logger
	private static final Logger log = LoggerFactory.getLogger(CreatureVitalsChangedEvent.class);
	
	//Instance vars
	private int creatureId;
	/**
	 * Both health values are absolute, not deltas to apply.
	 */
	private int newHealth;
	private int newMaxHealth;
	
	/**
	 * Constructor
	 * 
	 * @param gameController
	 */
	public CreatureVitalsChangedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_CREATURE_VITALS_CHANGED, gameController, eventFactory, true);
	}
	
	/**
	 * Fill vars with data using a {@link DataInputStream}
	 * 	
	 * @param dataIn
	 * @throws Exception
	 */
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Payload is three 4-byte ints: creature id, new health and new maximum health, twelve
		// bytes in total.
		this.creatureId = dataIn.readInt();
        this.newHealth = dataIn.readInt();
		this.newMaxHealth = dataIn.readInt();
	}

	/**
     * Process the event buffer
     * 	
     * @param gameController
     * @param ingameEngine
     * @param assetController
     * @param ingameScreen
     * @param componentRetriever
     * @throws Exception
     */
	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine,
			AssetController assetController, IngameScreen ingameScreen,
			ComponentRetriever componentRetriever, Connection connection) throws Exception {
		//Lookup the creature against which the event was sent using it's ID
        Entity creature = ingameEngine.getCreature(this.creatureId);
        
        //If the creature could not be found, log the error
        if(creature == null) {
        	// Unknown ids are only logged; neither health nor maximum health is changed.
        	log.error("Tried to alter vitals for a creature we don't know about");
        }
        else {
        	//Get required components from the Entity
            VitalsComponent vitalsComp = componentRetriever.VITALS.get(creature);
            
            //Update vitals
            vitalsComp.maxHealth = this.newMaxHealth;
            
            // The new maximum is already written above, so setHealth receives vitals that carry
            // the new maximum. Keep that step ahead of this call.
            CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(creature);
            TextComponent creatureNameTextTextComp = componentRetriever.TEXT.get(creature);
            
            //Update health
            CreatureUtils.setHealth(this.newHealth, vitalsComp, creatureRenderMetaComp, creatureNameTextTextComp, gameController, componentRetriever.THE_PLAYER.has(creature));
        }
	}

	/**
	 * reset() can stay empty because readVars overwrites all three fields before every use of a
	 * pooled instance.
	 */
	@Override
	public void reset() {
		
	}
}
