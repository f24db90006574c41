/*
 * Lists the display scale choices. Each has a stored code, a label returned by toString, a scale
 * factor and a value close to its reciprocal.
 */
package app.locale;

public enum DisplayScale {

    PC_100_PERCENT(0, "100%", 1.0F, 1.0F),
    PC_125_PERCENT(1, "125%", 0.8F, 1.25F),
    /**
     * inverseScale is about 1/scale, truncated: 1/1.5 = 0.666 is stored as 0.66, and 1/1.75 =
     * 0.571 as 0.57.
     */
    PC_150_PERCENT(2, "150%", 0.66F, 1.5F),
    PC_175_PERCENT(3, "175%", 0.57F, 1.75F),
    PC_200_PERCENT(4, "200%", 0.5F, 2.0F);

    public int code;
    public String label;
    public float inverseScale;
    public float scale;

    private DisplayScale(int code, String label, float inverseScale, float scale) {
        this.code = code;
        this.label = label;
        this.inverseScale = inverseScale;
        this.scale = scale;
    }

    /**
     * Searches all five values linearly, and any unmatched code, such as 7, falls back to
     * PC_100_PERCENT.
     */
    public static final DisplayScale fromCode(int code) {
        DisplayScale[] values = DisplayScale.values();
        for (DisplayScale val : values) {
            if (val.code == code) {
                return val;
            }
        }
        return PC_100_PERCENT;
    }

    @Override
    public String toString() {
        return label;
    }

}
