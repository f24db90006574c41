package uk.co.solrotix.mirage.shared.store;

/**
 * Baseclass for listener for purchases from the purchase manager
 */

public interface MiragePurchaseObserver {
    /**
     * Install, restore and purchase each have a success and an error callback. Only purchase also
     * reports cancellation, and restore delivers all transactions as one array.
     */
    void handleInstall();
    void handleInstallError(Throwable e);
    void handleRestore(MirageTransaction[] transactions);
    void handleRestoreError(Throwable e);
    void handlePurchase(MirageTransaction transaction);
    void handlePurchaseError(Throwable e);
    void handlePurchaseCanceled();
}
