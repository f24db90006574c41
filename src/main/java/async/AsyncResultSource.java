/*
 * The producer keeps the source and hands getResult to consumers; a second call to setResult or
 * setError throws IllegalStateException from complete.
 */
package async;

/**
 * Completes the AsyncResult it hands out, once, with a result or an error.
 */
public final class AsyncResultSource<T> {
    private final AsyncResult<T> result = new AsyncResult<>();

    public AsyncResult<T> getResult() {
        return result;
    }

    public void setResult(T value) {
        result.complete(value, null);
    }

    public void setError(Exception error) {
        result.complete(null, error);
    }
}
