package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;

public class TimeOnlineComponent implements Component, Poolable {

	public long timeLoggedIn;
	
	/**
	 * Sets up the current time logged in
	 */
	public void load() {
		// Wall-clock milliseconds, so elapsed time shifts if the system clock is changed.
		this.timeLoggedIn = System.currentTimeMillis();
	}
	
	@Override
	public void reset() {
		// Nothing
	}
}
