/*
 * Declares EmptyComponent as a final class whose body is empty.
 */
package app.components;

public final class EmptyComponent {
}
