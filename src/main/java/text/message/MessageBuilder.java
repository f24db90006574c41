package text.message;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Compiles {@link MessagePart}s into a single message, each part with optional arguments.
 *
 */
public class MessageBuilder implements Serializable {

    private Throwable cause;
    private List<MessagePart> parts;
    private List<Object[]> arguments;
    private Map<String, Object> properties;

    public MessageBuilder(Throwable cause) {
        this.cause = cause;
        this.parts = new ArrayList<>();
        this.arguments = new ArrayList<>();
        this.properties = new HashMap<>();
    }

    /**
     * Formats each part with its arguments and joins them with the delimiter.
     */
    private String joinParts(Locale locale, String delimiter) {
        StringBuilder builder = new StringBuilder();
        int i, len = parts.size(), pos = 0;
        for (i = 0; i < len; i++) {
            MessagePart part = parts.get(i);
            // add fills parts and arguments together, so index i pairs each part with its own
            // arguments.
            Object[] args = arguments.get(i);
            // The pattern is parsed again on every call, and a malformed pattern makes
            // MessageFormat throw IllegalArgumentException.
            MessageFormat formatter = new MessageFormat(part.localize(locale), locale);
            builder.append(formatter.format(args));
            // pos always equals i + 1 here, so the delimiter goes between parts and never after
            // the last.
            if (++pos < len) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    /**
     * Returns the message in the default locale.
     */
    public String getMessage() {
        return formatMessage(Locale.getDefault());
    }
    
    /**
     * Returns the message in US English.
     */
    public String getEnglishMessage() {
        return formatMessage(Locale.US);
    }

    public String formatMessage(Locale locale) {
        // "Load failed" plus "file {0}" with "a.txt" gives "Load failed: file a.txt".
        return joinParts(locale, ": ");
    }

    public void add(MessagePart part, Object... args) {
        parts.add(part);
        arguments.add(ArgumentFlattener.flatten(args));
    }

}
