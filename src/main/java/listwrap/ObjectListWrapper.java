package listwrap;

import java.util.List;

public final class ObjectListWrapper {

    /**
     * Wraps the given value in a list.
     *
     * @param value Value to wrap in a list container
     * @return List wrapping given value
     */
    public static List wrapAsList(Object value) {
        // The value is placed alone in a new one-element array.
        return java.util.Arrays.asList(new Object[]{value});
    }
}
