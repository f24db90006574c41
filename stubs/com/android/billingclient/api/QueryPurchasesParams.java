// Stand-in for Google Play Billing's QueryPurchasesParams (not served by Maven Central).
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * A null product type builds here; Play Billing's build throws IllegalArgumentException.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
