package com.welnolia.mirage.client.screen.ingame.event;

/**
 * Interface which allows for events to be handled.
 * 
 * @param <T>
 */
public interface UIEventHandler<T extends UIEvent> {

	/**
	 * The method which is responsible for performing the handling of the
	 * event.
	 * 
	 * @param uiEvent
	 */
	public void handle(T uiEvent);

}
