/*
 * Adds pooling to event handlers: doEvents runs the subclass's doWork and then hands the handler
 * back to its EventFactory for reuse.
 */
package com.welnolia.mirage.client.network.event;

import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.GameController;

public abstract class AbstractPoolableEvent extends AbstractEventHandler implements Pool.Poolable {

	protected EventFactory eventFactory;

	public AbstractPoolableEvent(int eventId, GameController gameController, EventFactory eventFactory) {
		super(eventId, gameController);

		this.eventFactory = eventFactory;
	}

	@Override
	public void doEvents() throws Exception {
		// doWork runs first, and returning to the pool calls reset, so the handler must not be
		// used after doEvents returns; with a null factory it is simply not pooled.
		doWork();

		if (eventFactory != null)
			eventFactory.returnToPool(this);
	}

	protected abstract void doWork() throws Exception;

}
