package com.welnolia.mirage.client.screen.ingame.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pool which provides, and recycles, UI events.
 */
public class UIEventPool {

	private static final Logger log = LoggerFactory
			.getLogger(UIEventPool.class);

	private final UIEventProcessor uiEventProcessor;
	private final ConcurrentHashMap<Class<? extends UIEvent>, List<UIEvent>> uiEventPool;

	/**
	 * Constructor.
	 * 
	 * @param uiEventProcessor
	 */
	public UIEventPool(UIEventProcessor uiEventProcessor) {
		this.uiEventProcessor = uiEventProcessor;

		uiEventPool = new ConcurrentHashMap<Class<? extends UIEvent>, List<UIEvent>>();
	}

	/**
	 * Retrieves an event from the pool, or creates a new one if needed.
	 * 
	 * @param eventType
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends UIEvent> T getEvent(Class<T> eventType) {
		T result = null;
		UIEvent pooledEvent = null;

		// Check pool for events of specified type
		List<UIEvent> uiEventList = uiEventPool.get(eventType);
		if (uiEventList != null && !uiEventList.isEmpty()) {
			// Reuses the oldest pooled event of exactly this class.
			pooledEvent = uiEventList.remove(0);

			if (pooledEvent != null) {
				result = (T) pooledEvent;
			}
		}

		// No pooled event exists - create new one
		if (pooledEvent == null) {
			try {
				// Needs an accessible no-argument constructor; on failure this method returns
				// null.
				UIEvent event = eventType.newInstance();
				// Only fresh instances are built; reused ones keep the processor and pool from
				// their first build.
				event.build(uiEventProcessor, this);

				result = (T) event;
			} catch (Exception e) {
				log.error("Unable to instantiate specified event", e);
			}
		}

		return result;
	}

	/**
	 * Places the Event into the pool for further use.
	 * 
	 * @param event
	 */
	public void returnToPool(UIEvent event) {
		// Reset before pooling so a reused event carries no state from its last use.
		event.reset();

		Class<? extends UIEvent> clazz = event.getClass();
		if (!uiEventPool.containsKey(clazz)) {
			// Each event class gets its own list on its first return.
			uiEventPool.put(clazz, Collections
					.synchronizedList(new ArrayList<UIEvent>()));
		}

		uiEventPool.get(clazz).add(event);
	}

	/**
	 * Clears all events from the pool.
	 */
	public void clear() {
		// Pooled events are dropped; later requests create new instances.
		uiEventPool.clear();
	}

}
