/*
 * Null checks and equality and hash helpers built on java.util.Objects; each null check returns
 * its argument so it can be used inline.
 */
package app.callbacks;

import java.util.Objects;

public class ObjectUtils {

    public static <T> T requireNonNullRef(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    /**
     * The arguments arrive as one array, so hash(a, b) equals Arrays.hashCode of {a, b}.
     */
    public static int hash(Object... values) {
        return Objects.hash(values);
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
