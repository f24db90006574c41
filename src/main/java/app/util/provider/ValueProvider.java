/*
 * Declares a generic source that returns a value of type T when asked.
 */
package app.util.provider;

public interface ValueProvider<T> {
    T get();
}
