// Stand-in for Google Play Billing's PurchasesUpdatedListener (not served by Maven Central).
// It holds both forms of the callback: the BillingResult form, which the stand-in BillingClient
// calls, hands on to the old int form unless a listener overrides it.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /**
     * Play Billing makes this abstract; here it has a default.
     */
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        onPurchasesUpdated(billingResult.getResponseCode(), purchases);
    }

    default void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
    }
}
