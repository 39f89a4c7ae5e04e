package com.android.billingclient.api;

/** Stand-in for the billing library (the billing service is not rebuilt). */
public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /** The stand-in owns no purchases of any type. */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
