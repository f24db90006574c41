/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package app.events;

public interface EntityListener2 {

}
