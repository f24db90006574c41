/*
 * Callback that UIEventProcessor calls for each fired event of the class it was registered for.
 */
package uk.co.solrotix.mirage.client.ui.event;

public interface UIEventHandler<T extends UIEvent> {
    void handle(T event);
}
