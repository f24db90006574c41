// Stand-in for Google Play Billing's PendingPurchasesParams (not served by Maven Central). The
// stand-in store has no pending purchases; the flags are only kept.
package com.android.billingclient.api;

public final class PendingPurchasesParams {

    public static final class Builder {
        private boolean oneTimeProducts;
        private boolean prepaidPlans;

        private Builder() {
        }

        public Builder enableOneTimeProducts() {
            this.oneTimeProducts = true;
            return this;
        }

        public Builder enablePrepaidPlans() {
            this.prepaidPlans = true;
            return this;
        }

        /**
         * Builds even when enableOneTimeProducts was not called; Play Billing's build throws
         * IllegalArgumentException then.
         */
        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProducts, prepaidPlans);
        }
    }

    private final boolean oneTimeProducts;
    private final boolean prepaidPlans;

    private PendingPurchasesParams(boolean oneTimeProducts, boolean prepaidPlans) {
        this.oneTimeProducts = oneTimeProducts;
        this.prepaidPlans = prepaidPlans;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
