package com.android.billingclient.api;

/** Stand-in for the billing library (the billing service is not rebuilt). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
