/*
 * Holds one completion, written once by AsyncResultSource through the package-private complete and
 * read through synchronized getters, so readers on other threads see the finished state.
 */
package async;

/**
 * The outcome of an asynchronous call: pending until its source sets a result or an error.
 */
public final class AsyncResult<T> {
    private boolean complete;
    private T result;
    private Exception error;

    AsyncResult() {
    }

    synchronized void complete(T result, Exception error) {
        // A second completion throws, so a result is never overwritten.
        if (complete) {
            throw new IllegalStateException("AsyncResult is already complete");
        }
        this.complete = true;
        this.result = result;
        this.error = error;
    }

    public synchronized boolean isSuccessful() {
        return complete && error == null;
    }

    /**
     * Before completion this returns null rather than waiting; a stored error is rethrown wrapped.
     */
    public synchronized T getResult() {
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return result;
    }
}
