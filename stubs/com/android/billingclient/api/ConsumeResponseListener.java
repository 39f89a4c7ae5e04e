package com.android.billingclient.api;

/** Stand-in for the billing library (the billing service is not rebuilt). */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
