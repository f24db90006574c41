// Stand-in for Google Play Billing's PurchaseHistoryResponseListener, old API (not served by
// Maven Central).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
