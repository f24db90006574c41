/*
 * Marks the local player as out of sync with the server's position when a payload-free desync
 * message arrives. MovementResyncEvent sets the same flag back to true.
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

public class MovementDesyncEvent extends AbstractPoolableIncomingEvent {
	
	public MovementDesyncEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_POSITION_DESYNCHRONISED, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		//Nothing to read
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		
		Entity playerEntity = ingameEngine.getPlayerEntity();
		// A missing player entity is ignored silently here, whereas the resync event logs an error
		// in the same case.
		if (playerEntity != null) {
			// The flag lives on the player's component, not on this pooled event, so it stays set
			// after the event is reused.
			componentRetriever.THE_PLAYER.get(playerEntity).isPositionSynchronisedWithServer = false;
		}
	}

	@Override
	public void reset() {
		//Nothing to do
	}
}
