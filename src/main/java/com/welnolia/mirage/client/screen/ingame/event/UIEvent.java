package com.welnolia.mirage.client.screen.ingame.event;

import com.badlogic.gdx.utils.Pool;

/**
 * UI event that can be fired.
 */
public abstract class UIEvent implements Pool.Poolable {

	private UIEventPool uiEventPool;
	private UIEventProcessor uiEventProcessor;

	/**
	 * Sets all fields required for processing, and initialising so that the
	 * UIEvent object can be used.
	 * 
	 * @param uiEventProcessor
	 * @param uiEventPool
	 */
	void build(UIEventProcessor uiEventProcessor, UIEventPool uiEventPool) {
		// Called only by the pool when creating a new instance; pooled events keep these
		// references.
		this.uiEventProcessor = uiEventProcessor;
		this.uiEventPool = uiEventPool;
	}

	/**
	 * Fires the event to the UI event processor and puts it back in the event
	 * pool.
	 */
	public void fire() {
		// The event is reset and pooled straight after handling, so callers must not keep or read
		// it after fire().
		uiEventProcessor.handle(this);
		uiEventPool.returnToPool(this);
	}

}
