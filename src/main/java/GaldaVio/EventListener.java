/*
 * Callback invoked by EventBus.post for each matching event.
 */
package GaldaVio;

public interface EventListener<T extends Event> {

    void handle(T t);

}
