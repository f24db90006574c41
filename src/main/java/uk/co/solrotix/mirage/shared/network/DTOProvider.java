/*
 * One-method interface that yields a Sendable, so callers can read or write it without knowing its
 * concrete type.
 */
package uk.co.solrotix.mirage.shared.network;

public interface DTOProvider {
    Sendable getDTOInstance();
}
