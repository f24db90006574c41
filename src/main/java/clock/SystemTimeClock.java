/*
 * Clock that reports wall-clock time as Unix epoch milliseconds.
 */
package clock;

public class SystemTimeClock implements Clock {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
