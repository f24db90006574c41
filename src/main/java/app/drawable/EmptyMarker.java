/*
 * Declares no methods or constants; implementing it adds only a type.
 */
package app.drawable;

public interface EmptyMarker {
}
