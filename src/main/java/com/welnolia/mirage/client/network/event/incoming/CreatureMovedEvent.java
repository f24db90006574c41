/*
 * Queues a server-reported step for a creature instead of applying it at once. readVars decodes
 * the creature id, the origin tile and the direction. doWork marks the entity as moving and
 * appends this event object itself to the creature's grid movement queue. Because the queue holds
 * the pooled event, returnToPool hands it back to the event factory once the step has been used.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.MovingMarkerComponent;
import com.welnolia.mirage.client.game.type.Direction;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class CreatureMovedEvent extends AbstractIngamePoolableEvent {
	
	/**
	 * MOVE marks plain steps; WARP is set by CreatureWarpedEvent.
	 */
	public static enum MovementType {
		MOVE,
		WARP
	}
	
	public MovementType movementType;
	public String creatureId;
	public int fromX;
	public int fromY;
	public Direction direction;
	
	public CreatureMovedEvent(GameController gameController, EventFactory eventFactory) {
		super(10, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.creatureId = dataIn.readUTF();
		// Origin coordinates are signed bytes, so each is limited to -128 to 127.
		this.fromX = dataIn.readByte();
		this.fromY = dataIn.readByte();
		this.direction = Direction.forId(dataIn.readByte());
		// Always MOVE here; a subclass changes it after calling this method.
		this.movementType = MovementType.MOVE;
	}

	@Override
	public void doWork() throws Exception {
		Entity creatureEntity = ingameEngine.getCreature(this.creatureId);
		if(creatureEntity == null) {
			Gdx.app.log("Error", "Tried to move a creature that we don't know about");
		} else {
			// The marker is added only if absent, so queuing several steps leaves a single marker.
			if(!componentRetriever.MOVING_MARKER.has(creatureEntity)) {
				MovingMarkerComponent movingMarkerComp = ingameEngine.createComponent(MovingMarkerComponent.class);
				creatureEntity.add(movingMarkerComp);
			}
			GridMovementComponent gridMovementComp = this.componentRetriever.GRID_MOVEMENT.get(creatureEntity);
			// The event object itself is stored, so its fields must stay intact until it leaves
			// the queue.
			gridMovementComp.movementQueue.add(this);
		}
	}
	
	@Override
	public void doEvents() throws Exception {
		doWork();
	}
	
	/**
	 * Returns this event to the factory's pool.
	 */
	public void returnToPool() {
		this.eventFactory.returnToPool(this);
	}
	
	@Override
	public void reset() {
		
	}
}
