/*
 * Event that carries one HotkeySet listener; setListener returns this for chaining, and reset
 * clears the listener.
 */
package app.holder;

import app.locale.HotkeySet;

public class ListenerHolder extends GaldaVio.Event {
    private HotkeySet listener;

    public ListenerHolder setListener(final HotkeySet listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void reset() {
        listener = null;
    }
}
