package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.BillingConnectionListener;
import billing.ConsumeParams;
import billing.ConsumeResponseListener;
import billing.ProductDetailsResponseListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing library's client (the billing service is not rebuilt). It connects,
 * owns no purchases, knows every product that is asked for and answers unpaid: a launched flow
 * ends in onPurchasesUpdated with code 1 (user canceled) and no purchase. Like the real client it
 * answers on the main thread, after the call has returned.
 */
public class BillingClient {
    private static final BillingResult OK = new BillingResult(0, "");
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** A new builder. */
    public static Builder c(Context context) {
        return new Builder();
    }

    /** Consumes a purchase. */
    public void a(ConsumeParams params, ConsumeResponseListener listener) {
        mainHandler.post(() -> listener.onConsumeResponse(OK, params.purchaseToken));
    }

    /** Launches the purchase flow. */
    public BillingResult b(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(1, "User canceled"), null));
        return OK;
    }

    /** Queries the details of products. */
    public void d(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(OK, details));
    }

    /** Queries the purchases that are owned. */
    public void e(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(OK, new ArrayList<Purchase>()));
    }

    /** Connects to the billing service. */
    public void f(BillingConnectionListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(OK));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /** The listener that each flow ends in. */
        public Builder d(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
