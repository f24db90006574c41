package com.welnolia.mirage.client.screen.ingame.event;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Processes UI events and their handling.
 */
public class UIEventProcessor {

	/**
	 * Keyed by the exact event class, so handlers registered for a superclass do not receive
	 * subclass events.
	 */
	private final Hashtable<Class<? extends UIEvent>, List<UIEventHandler>> registeredHandlers;

	/**
	 * Constructor.
	 */
	public UIEventProcessor() {
		this.registeredHandlers = new Hashtable<Class<? extends UIEvent>, List<UIEventHandler>>();
	}

	/**
	 * Registers an event handler for a specific event class.
	 * 
	 * @param eventClass
	 * @param handler
	 */
	public void registerHandler(Class<? extends UIEvent> eventClass,
			UIEventHandler handler) {
		List<UIEventHandler> handlers = registeredHandlers.get(eventClass);
		if (handlers == null) {
			handlers = new ArrayList<UIEventHandler>();
			registeredHandlers.put(eventClass, handlers);
		}

		// Duplicates are not filtered; a handler registered twice is called twice per event.
		handlers.add(handler);
	}

	/**
	 * Handles a UIevent by calling all of the registered event handlers to have
	 * a consistent way of sharing interaction throughout the application
	 * 
	 * @param uiEvent
	 */
	public void handle(UIEvent uiEvent) {
		List<UIEventHandler> handlers = registeredHandlers.get(uiEvent
				.getClass());
		if (handlers != null) {
			// Handlers run in registration order. size() is read on each pass, so a handler added
			// during handling also runs in this pass.
			for (int i = 0; i < handlers.size(); i++) {
				handlers.get(i).handle(uiEvent);
			}
		}
	}

}
