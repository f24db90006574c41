/*
 * Event that carries one string; with stores it and returns the event for chaining, and reset
 * clears it to null.
 */
package messages;

import GaldaVio.Event;

import lombok.Getter;

/**
 * A short text to show on the HUD's icon bar.
 */
public class TextEvent extends Event {
    @Getter
    private String text;

    public TextEvent with(String text) {
        this.text = text;
        return this;
    }

    @Override
    public void reset() {
        text = null;
    }
}
