/*
 * build stores the given HotkeyLayoutPreference and returns this same object for chaining; reset
 * nulls it, so getHotkeyLayoutPreference returns null after a reset until the next build.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.preference;

import uk.co.solrotix.mirage.client.type.preference.HotkeyLayoutPreference;
import uk.co.solrotix.mirage.client.ui.event.UIEvent;

/**
 * Fired when our preference for hotkey layout is changed (e.g. by user action)
 */
public class HotkeyPreferenceChangedUIEvent extends UIEvent {
    private HotkeyLayoutPreference hotkeyLayoutPreference;

    public HotkeyLayoutPreference getHotkeyLayoutPreference() {
        return hotkeyLayoutPreference;
    }

    public HotkeyPreferenceChangedUIEvent build(HotkeyLayoutPreference hotkeyLayoutPreference) {
        this.hotkeyLayoutPreference = hotkeyLayoutPreference;

        return this;
    }

    public void reset() {
        this.hotkeyLayoutPreference = null;
    }
}
