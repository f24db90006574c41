/*
 * Writes named fields; each call returns a writer so that calls can be chained.
 */
package encoding;

import java.io.IOException;

/**
 * Structured format encoding writer.
 */
public interface FieldWriter {
  FieldWriter writeField(FieldDescriptor name, Object value) throws IOException;

  FieldWriter writeLongField(FieldDescriptor name, long value) throws IOException;
}
