/*
 * Hands out reusable callback instances, keeping one pool per concrete class. getEvent takes the
 * first pooled instance of the requested class. If none is pooled, it builds one by reflection and
 * binds it to this factory and the game controller through init. returnToPool resets an instance
 * and appends it to its class's list. AbstractPoolableCallback.doEvents calls returnToPool once a
 * reply has been handled, which closes the loop.
 */
package com.welnolia.mirage.client.network.event.callback;

import com.welnolia.mirage.client.GameController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PooledCallbackFactory {
	private static final Logger log = LoggerFactory.getLogger(PooledCallbackFactory.class);
	
	private GameController gameController;
	private ConcurrentHashMap<Class<? extends AbstractPoolableCallback>, List<AbstractPoolableCallback>> outgoingEventPool;
	
	public PooledCallbackFactory(GameController gameController) {
		this.gameController = gameController;
		
		outgoingEventPool = new ConcurrentHashMap<Class<? extends AbstractPoolableCallback>, List<AbstractPoolableCallback>>();
	}
	
	public <T extends AbstractPoolableCallback> T getEvent(Class<T> eventType) {
		List<AbstractPoolableCallback> eventList = outgoingEventPool.get(eventType);
		
		AbstractPoolableCallback callback;
		
		if(eventList == null || eventList.isEmpty()) {
			callback = null;
		} else {
			// A reused instance keeps the controller and factory from its first init, so init is
			// not repeated for it.
			callback = eventList.remove(0);
		}
		
		if(callback == null) {
			try {
				// Requires an accessible no-argument constructor, as each shown callback subclass
				// has.
				T newEvent = eventType.newInstance();
				newEvent.init(gameController, this);
				callback = newEvent;
			} catch (Exception e) {
				// On failure the caller receives null.
				log.error("Unable to instantiate specified event", e);
				callback = null;
			}
		}
		
		return (T) callback;
	}
	
	public void returnToPool(AbstractPoolableCallback event) {
		// Reset runs before the instance is added to the pool, so a later getEvent receives it in
		// its reset state.
		event.reset();
		
		// Keyed by runtime class, so each subclass gets its own list, matching the Class passed to
		// getEvent.
		Class clazz = event.getClass();
		
		if(!outgoingEventPool.containsKey(clazz)) {
			outgoingEventPool.put(clazz, Collections.synchronizedList(new ArrayList<AbstractPoolableCallback>()));
		}
		
		outgoingEventPool.get(clazz).add(event);
	}
	
	public void clear() {
		// Drops all pooled instances; later requests build new ones.
		outgoingEventPool.clear();
	}
}
