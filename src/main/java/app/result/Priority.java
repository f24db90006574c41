/*
 * Priority levels for a Result; Result.of always uses DEFAULT.
 */
package app.result;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
