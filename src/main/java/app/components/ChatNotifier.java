/*
 * Declares ChatNotifier as an empty final class with no members.
 */
package app.components;

public final class ChatNotifier {
}
