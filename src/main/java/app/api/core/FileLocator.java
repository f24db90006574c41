package app.api.core;

/**
 * Marks the callback kept with a pending result.
 */
public interface FileLocator {
}
