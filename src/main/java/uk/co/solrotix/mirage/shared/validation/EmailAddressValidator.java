/*
 * Checks an email address for length through StringValidator, then for shape with a regular
 * expression over the trimmed text.
 */
package uk.co.solrotix.mirage.shared.validation;

public class EmailAddressValidator {

    /**
     * A local part, one '@', and a domain holding at least one dot, with no spaces anywhere.
     */
    static final String EMAIL_ADDRESS_PATTERN = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    /**
     * Null and anything longer than maxLength after trimming fail.
     */
    public static boolean validateEmailAddress(String emailAddress, int maxLength) {
        if (!StringValidator.validateString(emailAddress, false, 3, maxLength)) {
            return false;
        }

        return emailAddress.trim().matches(EMAIL_ADDRESS_PATTERN);
    }
}
