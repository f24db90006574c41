/*
 * Unchecked exception for module failures, built from either a message or a wrapped cause.
 */
package app.module;

public final class ModuleException extends RuntimeException {
    public ModuleException(String message) {
        super(message);
    }

    public ModuleException(Throwable cause) {
        super(cause);
    }
}
