/*
 * Checks whether a player-chosen name is acceptable and tidies raw name input into one canonical
 * form. validateName runs a chain of checks and returns false at the first one that fails: null,
 * trimmed length of 3 to 12 through StringValidator, banned substrings, banned prefixes, letters
 * and spaces only, no doubled space, and no leading or trailing space. normalise does not call
 * validateName, and validateName does not call normalise.
 */
package uk.co.solrotix.mirage.shared.validation;

public class NameValidator {

    /**
     * Checked only at the start of the lower-cased name, so the entries ending in a space reject
     * "Mod Bob" but not "Modest".
     */
    static final String[] BANNED_STARTS = {"gm", "cm", "mod ", "moderator", "admin", "dev "};

    /**
     * Matched as substrings anywhere in the lower-cased name, so a longer name that merely
     * contains one of these is also rejected.
     */
    static final String[] BANNED_WORDS = {
            "fuck", "cunt", "shit", "dick", "gay", "pussy", "twat", "wanker", "asshole",
            "kurwa", "admin", "moderator", "gamemaster", "staff", "owner", "vagina", "fart", "cock",
            "bastard", "hitler", "negro", "nigger", "nigga", "homosexual", "bitch", "porn", "stfu",
            "rimjob", "retard", "faggot", "nignog"};

    public static boolean validateName(String name) {
        if (name == null) {
            return false;
        }

        // The length test trims first, so outer spaces do not count toward 3 to 12; they are
        // rejected later by the start and end check.
        if(!StringValidator.validateString(name, false, 3, 12)) {
            return false;
        }

        for (String bannedWord : NameValidator.BANNED_WORDS) {
            if (name.toLowerCase().contains(bannedWord.toLowerCase())) {
                return false;
            }
        }

        for (String bannedStart : NameValidator.BANNED_STARTS) {
            if (name.toLowerCase().startsWith(bannedStart.toLowerCase())) {
                return false;
            }
        }

        if (!name.matches("[a-zA-Z ]*")) {
            return false;
        }

        if (name.contains("  ")) {
            return false;
        }

        if (name.startsWith(" ") || name.endsWith(" ")) {
            return false;
        }


        return true;
    }

    /**
     * Returns null for null or blank input. Otherwise it trims, collapses each run of spaces to
     * one, and upper-cases the first character, so "  bob   smith " becomes "Bob smith".
     */
    public static String normalise(String name) {
        if (name == null) {
            return null;
        }

        if (name.trim().isEmpty()) {
            return null;
        }

        name = name.trim().replaceAll(" +", " ");

        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }
}
