/*
 * A CreatureMovedEvent variant for warps: it reads the same fields plus target coordinates and a
 * travel type, marks itself WARP, and is queued the same way as a step.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.type.MapTravelType;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class CreatureWarpedEvent extends CreatureMovedEvent {
	
	public int newX;
	public int newY;
	public MapTravelType mapTravelType;
	
	public CreatureWarpedEvent(GameController gameController, EventFactory eventFactory) {
		super(gameController, eventFactory);
		// This overwrites the id 10 set by the super constructor with 18.
		this.eventId = 18;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// The base fields come first on the stream, then new x, new y and the travel byte.
		super.readVars(dataIn);
		this.newX = dataIn.readByte();
		this.newY = dataIn.readByte();
		this.mapTravelType = MapTravelType.forId(dataIn.readByte());
		// This is set after super.readVars, which would otherwise leave it as MOVE.
		this.movementType = MovementType.WARP;
	}
	
}
