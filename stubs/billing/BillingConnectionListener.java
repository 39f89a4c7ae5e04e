package billing;

import com.android.billingclient.api.BillingResult;

/** Stand-in for the billing library (the billing service is not rebuilt). */
public interface BillingConnectionListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
