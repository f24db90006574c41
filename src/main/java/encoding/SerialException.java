/*
 * Unchecked exception for serialization failures, with an optional cause.
 */
package encoding;

public final class SerialException extends RuntimeException {
  public SerialException(String message) {
    super(message);
  }

  public SerialException(String message, Exception cause) {
    super(message, cause);
  }
}
