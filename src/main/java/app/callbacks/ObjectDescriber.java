/*
 * Appends a short label for an object to a builder: its class name, an opening brace and its
 * identity hash in hex, or the word null when the object is null.
 */
package app.callbacks;

public class ObjectDescriber {

    public static void appendDescription(Object object, StringBuilder output) {
        if (object == null) {
            output.append("null");
            return;
        }
        String name = object.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the full name is cut after its last dot,
        // turning a.b.Outer$1 into Outer$1.
        if (name.length() <= 0) {
            name = object.getClass().getName();
            final int end = name.lastIndexOf('.');
            if (end > 0) {
                name = name.substring(end + 1);
            }
        }
        output.append(name).append('{').append(Integer.toHexString(System.identityHashCode(object)));
    }
}
