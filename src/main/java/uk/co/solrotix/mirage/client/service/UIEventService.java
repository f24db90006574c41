/*
 * Gives UI code one entry point to an event system: handlers are registered per event class on a
 * shared UIEventProcessor, event instances come from a UIEventPool, and clearHandlers removes
 * every registration.
 */
package uk.co.solrotix.mirage.client.service;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.UIEventPool;
import uk.co.solrotix.mirage.client.ui.event.UIEventProcessor;

public class UIEventService {

    private final UIEventProcessor uiEventProcessor = new UIEventProcessor();
    /**
     * Built from the processor field above; field initializers run in declaration order, so the
     * processor must stay declared first.
     */
    private final UIEventPool uiEventPool = new UIEventPool(uiEventProcessor);

    public void registerHandler(Class<? extends UIEvent> eventClass, UIEventHandler handler) {
        uiEventProcessor.registerHandler(eventClass, handler);
    }

    public <T extends UIEvent> T getInstance(Class<T> eventClass) {
        return uiEventPool.getEvent(eventClass);
    }

    public void clearHandlers() {
        uiEventProcessor.clearRegisteredHandlers();
    }
}
