/*
 * Lists the text size choices, each with a stored code, a label returned by toString, a padding
 * and a text size value.
 */
package app.locale;

public enum TextSize {

    /**
     * Codes run from -2 to 3 with LARGE at 0, so they don't match ordinal(). Larger text has lower
     * codes.
     */
    TOO_BIG(-2, "Biggerer", 8.0F, 100.0F),
    HUGE(-1, "Bigger", 8.0F, 64.0F),
    LARGE(0, "Big", 6.0F, 48.0F),
    STANDARD(1, "Standard", 6.0F, 32.0F),
    SMALL(2, "Small", 4.0F, 20.0F),
    TINY(3, "Tiny", 4.0F, 12.0F);

    public int code;
    public String label;
    public float padding;
    public float textSize;

    private TextSize(int code, String label, float padding, float textSize) {
        this.code = code;
        this.label = label;
        this.padding = padding;
        this.textSize = textSize;
    }

    /**
     * Unmatched codes, such as 4 or -3, fall back to STANDARD, whose code is 1.
     */
    public static final TextSize fromCode(int code) {
        TextSize[] sizes = values();
        for (TextSize size : sizes) {
            if (size.code == code) {
                return size;
            }
        }
        return STANDARD;
    }

    @Override
    public String toString() {
        return label;
    }
}
