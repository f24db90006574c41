/*
 * Checks whether a string's trimmed length falls within an inclusive min-max range, with a flag
 * deciding whether null counts as valid.
 */
package text.validation;

public class LengthValidator {

    public static boolean isLengthValid(String text, boolean allowNull, int minLength, int maxLength) {
        if (!allowNull && text == null) {
            return false;
        }
        if (allowNull && text == null) {
            return true;
        }

        final var trimmedText = text.trim();
        final var len = trimmedText.length();

        if (len < minLength) {
            return false;
        }

        return !(len > maxLength);
    }
}
