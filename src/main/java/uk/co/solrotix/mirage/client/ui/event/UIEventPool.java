/*
 * Recycles UI event instances, keeping one list per concrete class. getEvent takes from the front
 * of that list or builds a new instance wired to this pool and its processor. UIEvent.fire hands
 * the instance back through returnToPool after dispatch.
 */
package uk.co.solrotix.mirage.client.ui.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIEventPool {
    private static final Logger log = LoggerFactory.getLogger(UIEventPool.class);
    private final UIEventProcessor uiEventProcessor;
    private final ConcurrentHashMap<Class<? extends UIEvent>, List<UIEvent>> uiEventPool;

    public UIEventPool(UIEventProcessor uiEventProcessor) {
        this.uiEventProcessor = uiEventProcessor;
        this.uiEventPool = new ConcurrentHashMap<>();
    }

    public <T extends UIEvent> T getEvent(Class<T> eventClass) {
        List<UIEvent> events = this.uiEventPool.get(eventClass);
        UIEvent uiEvent = null;

        // Reuse a pooled instance when one is available
        if (events != null && !events.isEmpty()) {
            // Pooled instances keep the processor and pool set when they were first built, so no
            // build call is needed here.
            uiEvent = events.remove(0);

            if (uiEvent != null)
                return (T) uiEvent;
        }

        try {
            // Needs an accessible no-argument constructor; any failure is logged and null is
            // returned, so callers must check the result.
            uiEvent = eventClass.newInstance();
            uiEvent.build(this.uiEventProcessor, this);
            return (T) uiEvent;
        } catch (Exception e) {
            log.error("Unable to instantiate specified event", e);
            return null;
        }
    }

    public void returnToPool(UIEvent uiEvent) {
        // Cleared before storing, so a reused instance carries no data from its last use.
        uiEvent.reset();

        final Class<? extends UIEvent> uiEventClass = uiEvent.getClass();

        if (!uiEventPool.containsKey(uiEventClass))
            uiEventPool.put(uiEventClass, Collections.synchronizedList(new ArrayList<>()));

        uiEventPool.get(uiEventClass).add(uiEvent);
    }

    /**
     * Drops all pooled instances; later getEvent calls build fresh ones.
     */
    public void clear(){
        uiEventPool.clear();
    }
}
