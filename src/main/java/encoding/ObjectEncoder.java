package encoding;

import java.io.IOException;

/**
 * Same contract as ValueEncoder: the value and context arrive as Object.
 */
public interface ObjectEncoder<T> {
  /**
   * Encodes the given value.
   */
  void encode(Object value, Object context) throws IOException;
}
