/*
 * Event with no payload: firing it is the whole message, so reset has nothing to clear.
 */
package events;

import GaldaVio.Event;

/**
 * Something on the status bar changed its visibility, so the bar lays its icons out again.
 */
public class ToggleEvent extends Event {

    @Override
    public void reset() {
    }
}
