/*
 * Empty final class with no fields, methods or constructors declared.
 */
package app.combat2;

public final class UiSettings {}
