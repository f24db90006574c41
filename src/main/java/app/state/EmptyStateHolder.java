package app.state;

import GaldaVio.Event;

/**
 * Event that carries no data.
 */
public class EmptyStateHolder extends Event
{
    /**
     * Carries no fields, so there is nothing to clear.
     */
    @Override public void reset() {
    }
}
