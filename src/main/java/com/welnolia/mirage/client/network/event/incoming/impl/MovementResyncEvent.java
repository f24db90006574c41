/*
 * Clears the state set by MovementDesyncEvent. The message has no payload, and doEvents sets the
 * local player's isPositionSynchronisedWithServer flag back to true.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MovementResyncEvent extends AbstractPoolableIncomingEvent {
	
	private static final Logger log = LoggerFactory.getLogger(MovementResyncEvent.class);
	
	public MovementResyncEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_POSITION_RESYNCHRONISED, gameController, eventFactory, true);
	}
	
	/**
	 * No bytes are consumed, because the message carries nothing beyond its event type.
	 */
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		//Nothing to read
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		
		Entity playerEntity = ingameEngine.getPlayerEntity();
		
		// Unlike the desync event, a missing player is logged as an error; in that case no flag is
		// changed.
		if (playerEntity == null) {
			log.error("Tried to flag the player as resynchronised with the server but the player was null for some reason?");
		} else {
			componentRetriever.THE_PLAYER.get(playerEntity).isPositionSynchronisedWithServer = true;
		}
	}

	/**
	 * There is nothing to clear, because the event holds no per-message fields.
	 */
	@Override
	public void reset() {
		//Nothing to do
	}
}
