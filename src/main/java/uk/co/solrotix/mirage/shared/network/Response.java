/*
 * Base for reply payloads: a Sendable that can also be reset so it can be reused.
 */
package uk.co.solrotix.mirage.shared.network;

public abstract class Response implements Sendable {
    public abstract void reset();
}
