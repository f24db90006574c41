// Stand-in for Google Play Billing's BillingClientStateListener (not served by Maven Central).
// It holds both forms of the setup callback: the BillingResult form, which the stand-in
// BillingClient calls, hands on to the old int form unless a listener overrides it.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    /**
     * Play Billing makes this abstract; here it has a default.
     */
    default void onBillingSetupFinished(BillingResult billingResult) {
        onBillingSetupFinished(billingResult.getResponseCode());
    }

    default void onBillingSetupFinished(int billingResponseCode) {
    }

    void onBillingServiceDisconnected();
}
