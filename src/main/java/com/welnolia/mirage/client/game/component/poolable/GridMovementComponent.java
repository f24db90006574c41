/*
 * Tracks a creature's movement on the grid: its current direction, the time spent moving, and a
 * queue of CreatureMovedEvent entries still to be played. Each queued event raises the base speed
 * given to load by one tile per second, so a backlog is worked off faster.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureMovedEvent;
import com.welnolia.mirage.client.type.Direction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GridMovementComponent implements Component, Pool.Poolable {

	private static final Logger log = LoggerFactory.getLogger(GridMovementComponent.class);

	public Direction direction = Direction.NONE;
	public float moveTime = 0.0f;
	public Array<CreatureMovedEvent> movementQueue = new Array<>();
	/**
	 * Stays at -1 until load sets it, and reset does not change it.
	 */
	private float tilesPerSec = -1.0f;
	/**
	 * Tiles per sec based on movements in the queue. 
	 */
	public float latencyAdjustedTilesPerSec = -1.0f;

	public GridMovementComponent() {
	}
	
	public void load(float tilesPerSec) {
		this.tilesPerSec = tilesPerSec;
		this.latencyAdjustedTilesPerSec = tilesPerSec;
	}
	
	public void calculateTilesPerSec() {
		/*Speed up movements to compensate for latency.*/
		if(movementQueue.size == 0) {
			/*Queue is empty, back to normal speed.*/
			latencyAdjustedTilesPerSec = tilesPerSec;
		} else {
			// Example: a base of 4 tiles per second with 3 queued moves gives 7; once the queue is
			// empty, the speed drops back to 4.
			latencyAdjustedTilesPerSec = tilesPerSec + movementQueue.size;
			log.info("Movement latency adjust [{}]", latencyAdjustedTilesPerSec);
		}
	}

	@Override
	public void reset() {
		moveTime = 0.0f;
		movementQueue.clear();
		direction = Direction.NONE;
	}
}
