/*
 * Returns the pattern text for a locale, which MessageBuilder parses with MessageFormat.
 */
package text.message;

import java.io.Serializable;
import java.util.Locale;

public interface MessagePart extends Serializable {

    public String localize(Locale locale);

}
