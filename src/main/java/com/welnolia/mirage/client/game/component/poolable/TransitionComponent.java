package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.welnolia.mirage.client.network.event.GameEvent;
import com.welnolia.mirage.client.type.TransitionType;

/**
 * Used to track the progress of something fading any kind of colour
 *
 */
public class TransitionComponent implements Component, Poolable {

	/** How long we've been transitioning the colour */
	public float timeTransitioning = 0f;

	/** What we're fading */
	public TransitionType transitionType;
	
	/** An event to fire when this transition is finished */
	public GameEvent fireWhenFinished;

	/**
	 * Sets the transition type and the event to fire when it finishes
	 */
	public void load(TransitionType transitionType, GameEvent fireWhenFinished) {
		this.transitionType = transitionType;
		this.fireWhenFinished = fireWhenFinished;
	}

	/**
	 * Only the timer is rewound; the type and the finish event are replaced by the next load.
	 */
	@Override
	public void reset() {
		timeTransitioning = 0f;
	}
}
