// Stand-in for Google Play Billing's SkuDetailsResponseListener, old API (not served by Maven
// Central).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
