package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processes the {@link NetworkEvent#EVENT_GROUND_ENTITY_PERISHED} event
 *
 */
public class GroundEntityPerished extends AbstractPoolableIncomingEvent {
	//Initialize the logger
	private static final Logger log = LoggerFactory.getLogger(GroundEntityPerished.class);
	
	//Instance vars
	private int entityId;
	
	/**
	 * Constructor
	 * 
	 * @param gameController
	 */
	public GroundEntityPerished(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_GROUND_ENTITY_PERISHED, gameController, eventFactory, true);
	}
	
	/**
	 * Fill vars with data using a {@link DataInputStream}
	 * 	
	 * @param dataIn
	 * @throws Exception
	 */
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Payload is a single 4-byte id, looked up among ground entities, not creatures.
		this.entityId = dataIn.readInt();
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
		Entity entity = ingameEngine.getGroundEntity(this.entityId);
		
		if(entity == null) {
			// Unknown ids are only logged; nothing is expired.
			log.error("Server told us to expire a ground entity that we don't know about");
		}
		else {
			//Create the expiring component
			ExpiringComponent expiringComp = ingameEngine.createComponent(ExpiringComponent.class);
			// The entity is not removed in this handler; it stays in the engine, and its removal
			// is driven by the attached expiring component.
			expiringComp.load(0, true, ExpiringComponent.ExpirationType.GROUND_ENTITY);
			
			//Add the component
			entity.add(expiringComp);
		}
	}
	
	/**
	 * reset() can stay empty because readVars overwrites entityId before every use.
	 */
	@Override
	public void reset() {
		
	}
}
