/*
 * Runnable that, when run, passes an ApiAvailability built from 4 to notifyStatus on the object
 * ItemId.forOwner returns for the owner.
 */
package clientapi;

import common.ApiAvailability;

final class StatusNotifier implements Runnable {

    final ItemId owner;

    StatusNotifier(ItemId owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ItemId.forOwner(this.owner).notifyStatus(new ApiAvailability(4));
    }

}
