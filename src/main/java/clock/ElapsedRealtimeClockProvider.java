/*
 * Supplies a new elapsed-realtime Clock from ClockFactory on each get, through one shared provider
 * instance that create returns; the factory result passes through requireNonNull before it is
 * returned.
 */
package clock;

import static app.callbacks.ObjectUtils.requireNonNull;

import app.callbacks.ValueSupplier;

public final class ElapsedRealtimeClockProvider implements ValueSupplier<Clock> {
    public static Clock provideElapsedRealtimeClock() {
        return requireNonNull(ClockFactory.elapsedRealtimeClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ElapsedRealtimeClockProvider create() {
        return ElapsedRealtimeClockProvider.InstanceHolder.INSTANCE;
    }

    @Override
    public Clock get() {
        return provideElapsedRealtimeClock();
    }

    /**
     * The holder class defers building INSTANCE until create first touches it.
     */
    private static final class InstanceHolder {
        private static final ElapsedRealtimeClockProvider INSTANCE = new ElapsedRealtimeClockProvider();
    }
}
