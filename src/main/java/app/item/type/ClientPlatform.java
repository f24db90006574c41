/*
 * Lists three platform kinds, with VALUES holding one cached copy of values().
 */
package app.item.type;

public enum ClientPlatform {
    
    UNKNOWN,
    ANDROID,
    DESKTOP;
    
    /**
     * values() returns a fresh array on each call, so this one is shared, and writing an element
     * changes it for every reader.
     */
    public static final ClientPlatform[] VALUES = values();
}
