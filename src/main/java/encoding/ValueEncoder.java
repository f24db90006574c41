package encoding;

import java.io.IOException;

/**
 * Encodes a value with a caller-supplied context; both arrive as Object.
 */
public interface ValueEncoder<T> {
  /**
   * Encodes the given value.
   */
  void encode(Object value, Object context) throws IOException;
}
