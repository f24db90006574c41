// Stand-in for the BillingResult form of Google Play Billing's ConsumeResponseListener, which
// the main client passes to consumeAsync(ConsumeParams, ...) as a lambda. It has its own name
// here because the old int form keeps the name ConsumeResponseListener. Not served by Maven
// Central.
package com.android.billingclient.api;

public interface ConsumeResultListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
