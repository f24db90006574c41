/*
 * Unchecked exception that carries a message and its underlying cause.
 */
package app.resolve;

public class ResolveException extends RuntimeException {

    public ResolveException(String message, Throwable cause) {
        super(message, cause);
    }
}
