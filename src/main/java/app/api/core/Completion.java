/*
 * Callback with no arguments or result, signalling that some work has finished.
 */
package app.api.core;

public interface Completion {
    void onComplete();
}
