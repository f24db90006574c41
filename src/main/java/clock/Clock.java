package clock;

/**
 * Source of the current time in milliseconds.
 */
public interface Clock {
    /**
     * Units are milliseconds. The origin depends on the implementation, so compare only values
     * taken from the same clock.
     */
    long now();
}
