/*
 * Decodes a liquid splat placed by the server on a tile and forwards the tile, liquid type and
 * expiry to the engine.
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
import com.welnolia.mirage.client.type.LiquidType;

import java.io.DataInputStream;

public class LiquidSplatEvent extends AbstractPoolableIncomingEvent {
	
	//Liquid Data
	private int x;
	private int y;
	private LiquidType liquidType;
	private float expiry;
	
	public LiquidSplatEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_LIQUID_SPLAT_ENTITY, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Coordinates arrive as signed bytes, so each lies in -128 to 127. The read order (x, y,
		// liquid type id byte, then expiry float) must match the sender.
		x = dataIn.readByte();
		y = dataIn.readByte();
		liquidType = LiquidType.forId(dataIn.readByte());
		expiry = dataIn.readFloat();
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		
		// All the work happens in the engine; this event keeps only the last decoded values, which
		// reset leaves untouched.
		ingameEngine.addLiquidSplat(liquidType, x, y, expiry);
	}

	@Override
	public void reset() {
		//Nothing to do
	}
}
