/*
 * Maps a stored code to a small or large view choice, with toString giving its label.
 */
package app.locale;

public enum ViewSize {

    SMALL(0, "Small"),
    LARGE(1, "Large");

    public int code;
    public String label;

    private ViewSize(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Any code other than 0 or 1 returns LARGE, the second entry, not the first.
     */
    public static ViewSize fromCode(int code) {
        ViewSize[] values = values();
        for (ViewSize val : values) {
            if (val.code == code) {
                return val;
            }
        }
        return ViewSize.LARGE;
    }

    @Override
    public String toString() {
        return label;
    }
}
