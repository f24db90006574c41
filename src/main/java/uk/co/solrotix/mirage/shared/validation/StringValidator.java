/*
 * Static string tests: a trimmed-length range check used by name validation, an all-uppercase
 * check and a two-character emoticon check.
 */
package uk.co.solrotix.mirage.shared.validation;

public class StringValidator {

    /**
     * With allowNull, null passes; otherwise null fails. Length is measured after trimming, so "
     * ab  " counts as 2.
     */
    public static boolean validateString(String string, boolean allowNull, int min, int max) {
        if(!allowNull && string == null) {
            return false;
        }
        if(allowNull && string == null) {
            return true;
        }
        string = string.trim();

        if(string.length() < min) {
            return false;
        }
        if(string.length() > max) {
            return false;
        }

        return true;
    }

    /**
     * Passes when no character is lower-case, so digits, symbols and the empty string all return
     * true.
     */
    public static boolean isUpperCase(String s)
    {
        for (int i=0; i<s.length(); i++)
        {
            if (Character.isLowerCase(s.charAt(i)))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * True for exactly two characters whose first is ':', ';', 'x' or 'X'. The second character is
     * not checked, so "xy" also passes.
     */
    public static boolean isEmoji(String word)
    {
        if(word.length() == 2 && (word.charAt(0) == ':' || word.substring(0,1).equalsIgnoreCase("x") || word.charAt(0) == ';')) {
            return true;
        }
        return false;
    }
}
