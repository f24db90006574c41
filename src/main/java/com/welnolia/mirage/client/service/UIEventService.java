/*
 * Front for the in-game UI event system: it creates one processor and a pool wired to that
 * processor, registers a handler per event class on the processor, and hands out event instances
 * of a requested type from the pool.
 */
package com.welnolia.mirage.client.service;

import com.welnolia.mirage.client.screen.ingame.event.UIEvent;
import com.welnolia.mirage.client.screen.ingame.event.UIEventHandler;
import com.welnolia.mirage.client.screen.ingame.event.UIEventPool;
import com.welnolia.mirage.client.screen.ingame.event.UIEventProcessor;

public class UIEventService {

    private final UIEventProcessor uiEventProcessor;
    private final UIEventPool uiEventPool;

    public UIEventService() {
        uiEventProcessor = new UIEventProcessor();
        // The pool receives the processor, so the processor has to be created first.
        uiEventPool = new UIEventPool(uiEventProcessor);
    }

    public void registerHandler(Class<? extends UIEvent> eventClass, UIEventHandler handler) {
        uiEventProcessor.registerHandler(eventClass, handler);
    }

    public <T extends UIEvent> T getInstance(Class<T> eventType) {
        return uiEventPool.getEvent(eventType);
    }
}
