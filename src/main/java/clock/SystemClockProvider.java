/*
 * Supplies a new wall-clock Clock from ClockFactory on each get, while create always hands back
 * the same shared provider.
 */
package clock;

import static app.callbacks.ObjectUtils.requireNonNull;

import app.callbacks.ValueSupplier;

public final class SystemClockProvider implements ValueSupplier<Clock> {
    public static Clock provideSystemClock() {
        return requireNonNull(ClockFactory.systemClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SystemClockProvider create() {
        return SystemClockProvider.InstanceHolder.INSTANCE;
    }

    @Override
    public Clock get() {
        return provideSystemClock();
    }

    /**
     * INSTANCE is built when this holder class is first loaded, which create triggers.
     */
    private static final class InstanceHolder {
        private static final SystemClockProvider INSTANCE = new SystemClockProvider();
    }
}
