// Stand-in for Google Play Billing's ConsumeResponseListener in its old form (int response code),
// as the uk client's MirageAndroidPurchaseManager uses it. Not served by Maven Central. The
// BillingResult form is ConsumeResultListener.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
