/*
 * Writes string and boolean values, returning a writer so that calls can be chained.
 */
package encoding;

import java.io.IOException;

/**
 * Structured format encoding writer.
 */
public interface StructuredWriter {
  StructuredWriter writeString(String value) throws IOException;

  StructuredWriter writeBoolean(boolean value) throws IOException;
}
