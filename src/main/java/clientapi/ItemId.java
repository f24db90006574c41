/*
 * Forwards each availability result straight to the listener given at construction; forOwner
 * creates nothing and returns the same instance it is given.
 */
package clientapi;

import common.ApiAvailability;

/**
 * One API connection, which reports its availability results to a listener.
 */
final class ItemId {
    private final ResultListener listener;

    ItemId(ResultListener listener) {
        this.listener = listener;
    }

    static ItemId forOwner(ItemId owner) {
        return owner;
    }

    void notifyStatus(ApiAvailability result) {
        listener.onResult(result);
    }
}
