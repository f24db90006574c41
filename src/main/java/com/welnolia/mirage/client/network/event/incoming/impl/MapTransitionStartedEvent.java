/*
 * Decodes a server order to move the player to another map and passes it straight to the engine's
 * map transition.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.MapTravelType;

import java.io.DataInputStream;

public class MapTransitionStartedEvent extends AbstractPoolableIncomingEvent {
	
	//Transition event data
	public int mapId;
	public int newX;
	public int newY;
	public Direction direction;
	public MapTravelType mapTravelType;
	
	public MapTransitionStartedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_MAP_TRANSITION_STARTED, gameController, eventFactory, true);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// The map id is a signed short (-32768 to 32767), and the destination tile is a pair of
		// signed bytes (-128 to 127). Direction and travel type arrive as id bytes resolved
		// through their forId lookups, and the read order must match the sender.
		mapId = dataIn.readShort();
		newX = dataIn.readByte();
		newY = dataIn.readByte();
		direction = Direction.forId(dataIn.readByte());
		mapTravelType = MapTravelType.forId(dataIn.readByte());
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		
		// The fields are public, but this event reads them only here, after readVars has filled
		// them.
		ingameEngine.transitionMaps(mapId, newX, newY, direction, mapTravelType);
	}

	@Override
	public void reset() {
		//Nothing to do
	}
}
