/*
 * Three-way comparisons returning -1, 0 or 1, in the same order as Integer, Float and Boolean
 * compare.
 */
package client.visuals;

public class ValueComparators {
    public static int compareInts(int first, int second) {
        if (first < second) return -1;
        return first == second ? 0 : 1;
    }

    public static int compareFloats(float first, float second) {
        if (first < second) return -1;
        if (first > second) return 1;
        // Reached only for equal values, -0.0 against 0.0, or NaN. The bit patterns put -0.0
        // before 0.0 and NaN after everything, with NaN equal to NaN.
        int i = Float.floatToIntBits(first);
        int j = Float.floatToIntBits(second);
        if (i == j) return 0;
        return i < j ? -1 : 1;
    }

    public static int compareBooleans(boolean first, boolean second) {
        if (first == second) return 0;
        return first ? 1 : -1;
    }
}
