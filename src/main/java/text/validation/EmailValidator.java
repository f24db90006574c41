/*
 * Static syntax check of an email address; it does no lookup and reads nothing but the string.
 */
package text.validation;

public class EmailValidator {

    /**
     * An address needs one "@" with text before it and a dot inside the part after it. Length is
     * checked with LengthValidator, after trimming, from 3 to maxLength inclusive.
     */
    public static boolean isValid(String email, int maxLength) {
        if (!LengthValidator.isLengthValid(email, false, 3, maxLength)) {
            return false;
        }

        final var trimmedEmail = email.trim();
        final var at = trimmedEmail.indexOf('@');

        // at < 1 rejects a missing "@" (index -1) or one in first place; the lastIndexOf
        // comparison rejects a second "@".
        if (at < 1 || at != trimmedEmail.lastIndexOf('@')) {
            return false;
        }

        final var domain = trimmedEmail.substring(at + 1);
        final var dot = domain.lastIndexOf('.');

        return dot > 0 && dot < domain.length() - 1 && !trimmedEmail.contains(" ");
    }
}
