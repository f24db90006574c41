/*
 * Maps a stored code to a visibility choice, everyone or only the user, with toString giving its
 * label.
 */
package app.locale;

public enum Visibility {

    EVERYONE(0, "Everyone"),
    ONLY_YOU(1, "Only You");

    public int code;
    public String label;

    private Visibility(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Codes other than 0 and 1 fall back to EVERYONE, the entry with code 0.
     */
    public static final Visibility fromCode(int code) {
        Visibility[] values = values();
        for (Visibility val : values) {
            if (val.code == code) {
                return val;
            }
        }
        return EVERYONE;
    }

    @Override
    public String toString() {
        return label;
    }
}
