// Stand-in for Google Play Billing's BillingResult (not served by Maven Central): a response
// code, as the stand-in BillingClient reports it.
package com.android.billingclient.api;

public final class BillingResult {

    public static final class Builder {
        private int responseCode;

        private Builder() {
        }

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(responseCode);
        }
    }

    /**
     * Only the code is kept; Play Billing's BillingResult also carries a debug message.
     */
    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }
}
