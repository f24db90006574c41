/*
 * Generic over the result type T, so each batch chooses what onSuccess receives.
 */
package tasks;

/**
 * Receives the final outcome of a batch: its result on success, else the error.
 */
public interface GameScreen<T> {
    void onSuccess(T result);

    void onError(Exception error);
}
