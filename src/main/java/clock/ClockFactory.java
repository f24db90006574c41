/*
 * Creates the two Clock implementations, one per package-private static method.
 */
package clock;

public abstract class ClockFactory {

    static Clock elapsedRealtimeClock() {
        return new ElapsedRealtimeClock();
    }

    static Clock systemClock() {
        return new SystemTimeClock();
    }
}
