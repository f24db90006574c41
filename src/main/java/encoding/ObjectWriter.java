/*
 * Writes an event object as text to the given Writer.
 */
package encoding;

import java.io.IOException;
import java.io.Writer;

public interface ObjectWriter {
  void write(Object event, Writer writer) throws IOException;
}
