package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library (the billing service is not rebuilt). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);
}
