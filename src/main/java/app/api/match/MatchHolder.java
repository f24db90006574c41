/*
 * Empty class, declaring no fields, methods or constructors.
 */
package app.api.match;

public class MatchHolder {
}
