/*
 * Maps a stored code to a yes or no choice, with toString giving its display label.
 */
package app.locale;

public enum YesNo {

    NO(0, "No"),
    YES(1, "Yes");

    public int code;
    public String label;

    private YesNo(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Only code 1 gives YES. Code 0 and any other code, such as 2 or -1, give NO.
     */
    public static final YesNo fromCode(int code) {
        YesNo[] values = values();
        for (YesNo val : values) {
            if (val.code == code) {
                return val;
            }
        }
        return YesNo.NO;
    }

    @Override
    public String toString() {
        return label;
    }
}
