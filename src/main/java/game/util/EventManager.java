/*
 * Wraps one event bus and an event pool built on that same bus. register subscribes listeners per
 * event class, obtain takes events from the pool by class, and clear delegates to the bus.
 */
package game.util;

import GaldaVio.Event;
import GaldaVio.EventBus;
import GaldaVio.EventListener;

public class EventManager {

    private final EventBus eventBus;

    private final GaldaVio.EventPool eventPool;

    public EventManager() {
        eventBus = new EventBus();
        eventPool = new GaldaVio.EventPool(eventBus);
    }

    public void register(final Class<? extends Event> eventType, final EventListener listener) {
        eventBus.subscribe(eventType, listener);
    }

    public <T extends Event> T obtain(final Class<T> eventType) {
        return eventPool.obtain(eventType);
    }

    public void clear() {
        eventBus.clear();
    }
}
