/*
 * Immutable value holding one description string; getDescription returns it unchanged, and
 * equality is plain object identity.
 */
package clientapi;

/**
 * Identifies one API in per-API results, by the description shown in messages.
 */
public final class ApiInstance {
    private final String description;

    public ApiInstance(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
