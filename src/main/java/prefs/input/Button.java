/*
 * Enum whose constant names are used as preference keys through name().
 */
package prefs.input;

/**
 * Keys of the values kept in the app's preferences.
 */
public enum Button {
    V_5
}
