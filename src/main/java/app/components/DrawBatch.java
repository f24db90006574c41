/*
 * Declares DrawBatch as an empty final class without any members.
 */
package app.components;

public final class DrawBatch {
}
