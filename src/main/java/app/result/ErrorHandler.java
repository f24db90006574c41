package app.result;

/**
 * Receives failures as a plain Exception; each implementation chooses how to report them.
 */
public interface ErrorHandler {

    /**
     * Called on errors.
     *
     * @param exception The error.
     */
    void onError(Exception exception);
}
