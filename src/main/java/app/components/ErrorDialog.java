/*
 * ErrorDialog is an empty final class; its body holds no members.
 */
package app.components;

public final class ErrorDialog {
 
 
}
