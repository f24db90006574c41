/*
 * Declares Account2 as an empty final class without fields or methods.
 */
package app.components;

public final class Account2 {
}
