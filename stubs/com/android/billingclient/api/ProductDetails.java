package com.android.billingclient.api;

/** Stand-in for the billing library (the billing service is not rebuilt). */
public class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
