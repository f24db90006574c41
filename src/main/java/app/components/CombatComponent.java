/*
 * CombatComponent is an empty final class with no fields or methods.
 */
package app.components;

public final class CombatComponent {
}
