/*
 * BlankComponent is a final class whose body declares nothing at all.
 */
package app.components;

public final class BlankComponent {
}
