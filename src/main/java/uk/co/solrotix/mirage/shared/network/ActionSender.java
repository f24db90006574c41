/*
 * One-method hook that Action.run hands the action to for sending.
 */
package uk.co.solrotix.mirage.shared.network;

public interface ActionSender {
    void send(Action action);
}
