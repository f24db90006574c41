package text.validation;

public class NameValidator {

    /**
     * The trailing space in "mod " and "dev " blocks "mod x" but not "modx".
     */
    final static String[] reservedPrefixes = new String[]{"gm", "cm", "mod ", "moderator", "admin", "dev "};
    final static String[] reservedWords = new String[]{"fuck", "cunt", "shit", "dick", "gay", "pussy", "twat", "wanker",
            "asshole", "kurwa", "admin", "moderator", "gamemaster", "staff", "owner", "vagina", "fart", "cock",
            "bastard", "hitler", "negro", "nigger", "nigga", "homosexual", "bitch", "porn", "stfu", "rimjob", "retard",
            "faggot", "nignog"};

    public static boolean isValid(String name) {
        if (name == null) {
            return false;
        }

        // Test for valid length
        if (!LengthValidator.isLengthValid(name, false, 3, 12)) {
            return false;
        }

        // Test for reserved words
        for (String word : reservedWords) {
            // Case-insensitive substring match, so a listed word anywhere inside a name rejects
            // it.
            if (name.toLowerCase().contains(word.toLowerCase())) {
                return false;
            }
        }

        // Test for reserved prefixes
        for (String word : reservedPrefixes) {
            if (name.toLowerCase().startsWith(word.toLowerCase())) {
                return false;
            }
        }

        // Test for non alphabetic names
        if (!name.matches("[a-zA-Z ]*")) {
            return false;
        }

        // Check for 3 alphabetical characters of the same letter or whitespace character
        // in a row
        if (name.toLowerCase().matches("^.*(.)\\1\\1.*$")) {
            return false;
        }

        // Check if name is only the same characters
        if (name.toLowerCase().replaceAll(" ", "").matches("^(.)\\1*$")) {
            return false;
        }

        // Check for 2 whitespace characters in a row
        if (name.contains("  ")) {
            return false;
        }

        // Check for whitespace characters at the start or end of the text
        return !name.startsWith(" ") && !name.endsWith(" ");
    }

    /**
     * Returns null for null or blank input. Otherwise trims, collapses runs of spaces and
     * upper-cases the first letter: "  bob   smith " becomes "Bob smith".
     */
    public static String formatName(String text) {
        if (text == null) {
            return null;
        }

        if (text.trim().isEmpty()) {
            return null;
        }

        text = text.trim().replaceAll(" +", " ");
        text = text.substring(0, 1).toUpperCase() + text.substring(1);

        return text;
    }
}
