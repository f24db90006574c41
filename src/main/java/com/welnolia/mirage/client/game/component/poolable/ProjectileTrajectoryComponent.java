/*
 * Describes a projectile's straight flight from a start point to an end point at the fixed
 * PROJECTILE_SPEED.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class ProjectileTrajectoryComponent implements Component, Pool.Poolable {

	static public final float PROJECTILE_SPEED = 400.0f;
	
	public Vector2 start;
	public Vector2 end;
	public Vector2 direction;
	public Vector2 velocity;
	public float elapsed;
	public float distance;

	/**
	 * The vectors stay null and distance stays -1 until load runs.
	 */
	public ProjectileTrajectoryComponent() {
		start = null;
		end = null;
		direction = null;
		velocity = null;
		elapsed = 0.0f;
		distance = -1.0f;
	}
	
	public void load(Vector2 start, Vector2 end) {
		this.start  = new Vector2(start);
		this.end = new Vector2(end);
		elapsed = 0.0f;
		// distance holds the squared length. Example: start (0,0) and end (30,40) give 2500, with
		// direction (0.6,0.8) and velocity (240,320).
		distance = start.dst2(end);
		
		// If start equals end, nor leaves the zero vector unchanged, so direction and velocity are
		// both zero.
		direction = new Vector2(end);
		direction.sub(start).nor();
		velocity = new Vector2(direction);
		velocity.scl(PROJECTILE_SPEED);
	}

	@Override
	public void reset() {
		elapsed = 0.0f;
	}
}
