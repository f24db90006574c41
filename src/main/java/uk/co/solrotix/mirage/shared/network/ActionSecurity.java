/*
 * Four connection stages, declared in order from insecure through handshake and logged in to in
 * game.
 */
package uk.co.solrotix.mirage.shared.network;

public enum ActionSecurity {
    INSECURE,
    HANDSHAKE,
    LOGGED_IN,
    IN_GAME;
}
