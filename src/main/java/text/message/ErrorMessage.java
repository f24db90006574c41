/*
 * Enum of fixed message texts; localize ignores the locale it is given and returns the stored
 * string.
 */
package text.message;

import java.util.Locale;

/**
 * Messages of the client's own exceptions. Only English text exists, so every locale gets it.
 */
public enum ErrorMessage implements MessagePart {

    /**
     * Each constant carries its text, so a new message needs only a new constant.
     */
    ARITHMETIC_EXCEPTION("arithmetic exception");

    private final String text;

    ErrorMessage(String text) {
        this.text = text;
    }

    @Override
    public String localize(Locale locale) {
        return text;
    }
}
