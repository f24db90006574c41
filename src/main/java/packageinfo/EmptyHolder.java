/*
 * Declares a final class with no members or behaviour of its own.
 */
package packageinfo;

public final class EmptyHolder {
}
