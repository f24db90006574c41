/*
 * Declares the store purchase API on top of gdx-pay's InformationFinder; install takes a
 * MiragePurchaseObserver whose callbacks cover install, restore and purchase outcomes, including
 * errors and cancellation.
 */
package uk.co.solrotix.mirage.shared.store;

import com.badlogic.gdx.pay.InformationFinder;
import com.badlogic.gdx.pay.PurchaseManagerConfig;

/**
 * Baseclass for our purchase manager
 */

public interface MiragePurchaseManager extends InformationFinder {
    void install(final MiragePurchaseObserver observer, final PurchaseManagerConfig config, final boolean autoFetchInformation);
    boolean installed();
    void purchase(String identifier);
    void purchaseRestore();
    String storeName();
    void dispose();
}
