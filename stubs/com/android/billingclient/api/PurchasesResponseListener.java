package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library (the billing service is not rebuilt). */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
