package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing library (the billing service is not rebuilt). The stand-in's flow ends
 * unpaid, so what the flow is given is not kept.
 */
public class BillingFlowParams {
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** The account id that a purchase of this flow carries (Purchase.a().a()). */
        public Builder b(String obfuscatedAccountId) {
            return this;
        }

        /** The profile id. */
        public Builder c(String obfuscatedProfileId) {
            return this;
        }

        public Builder d(List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }

    public static class ProductDetailsParams {
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            public Builder b(ProductDetails productDetails) {
                return this;
            }

            public ProductDetailsParams a() {
                return new ProductDetailsParams();
            }
        }
    }
}
