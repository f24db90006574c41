/*
 * DrawableDefaults is an empty final class declaring no fields or methods.
 */
package app.components;

public final class DrawableDefaults {
}
