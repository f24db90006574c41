/*
 * Holds a static rounding helper; the private constructor stops instances.
 */
package app.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Rounding {

    private Rounding() {
    }

    /**
     * Rounds half up to the given number of decimal places, so round(2.345f, 2) gives 2.35.
     * Weights and capacities are compared after this, so float noise such as 0.30000001 does not
     * tip a check.
     */
    public static float round(float value, int decimals) {
        // Float.toString yields the shortest decimal that reads back as the same float, so 2.345f
        // becomes 2.345 rather than its binary value just below, and half-up then rounds as
        // written.
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }
}
