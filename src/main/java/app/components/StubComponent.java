/*
 * Declares StubComponent as an empty final class holding no members.
 */
package app.components;

public final class StubComponent {
}
