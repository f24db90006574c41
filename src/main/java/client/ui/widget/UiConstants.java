/*
 * A final class with no members and a public empty constructor.
 */
package client.ui.widget;

public final class UiConstants {

    public UiConstants() {
    }
}
