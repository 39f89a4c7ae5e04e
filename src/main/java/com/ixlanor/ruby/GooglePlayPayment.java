package com.ixlanor.ruby;

import billing.BillingConnectionListener;
import billing.ConsumeParams;
import billing.ConsumeResponseListener;
import billing.ProductDetailsResponseListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesParams;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayPayment implements PurchasesUpdatedListener {
    private static final String TAG = "GooglePlayPayment";
    private Activity activity;
    private static GooglePlayPayment instance;
    private BillingClient billingClient;
    private boolean connected = false;
    private Timer reconnectTimer;
    public static String pendingProductId = "";

    private GooglePlayPayment() {
    }

    private void startConnection() {
        Log.d(TAG, "Connecting to Google Play Billing service...");
        billingClient = BillingClient.c(activity)
                .d(this)
                .b()
                .a();

        billingClient.f(new BillingConnectionListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.b();
                String debugMessage = billingResult.a();

                if (responseCode == 0) {
                    connected = true;
                    Log.d(TAG, "Google Play Billing service connected");
                    queryPurchases();
                } else {
                    connected = false;
                    Log.e(TAG, "Google Play Billing service connection failed: " + debugMessage);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                Log.d(TAG, "Google Play Billing service disconnected");
                if (reconnectTimer != null) {
                    reconnectTimer.cancel();
                }
                // Retry the connection after five seconds
                reconnectTimer = new Timer();
                reconnectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Trying to reconnect to Google Play Billing service");
                        startConnection();
                    }
                }, 5000);
            }
        });
    }

    public static GooglePlayPayment getInstance() {
        if (instance == null) {
            instance = new GooglePlayPayment();
        }
        return instance;
    }

    private void consumeIfPurchased(Purchase purchase) {
        if (purchase.e() == 1) {
            consumePurchase(purchase);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "onPurchasesUpdated: 11");
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        if (responseCode == 0 && list != null) {
            for (Purchase purchase : list) {
                if (purchase.e() == 1) {
                    Log.d(TAG, "Purchase is PURCHASED: " + purchase.b() + " " + purchase.a().a());
                    consumeIfPurchased(purchase);
                    GooglePaymentInterface.paymentResultOK(
                            0, purchase.a().a(), purchase.c(), purchase.g()
                    );
                }else if (purchase.e() == 2) {
                    Log.d(TAG, "Purchase is pending: " + purchase.b());
                    for (String purchasedProductId : purchase.d()) {
                        GooglePaymentInterface.paymentResult(
                                3,
                                purchase.a().a(),
                                "Payment is pending. Waiting for user to complete payment.",
                                responseCode
                        );
                    }
                }
            }
        } else if (responseCode == 1) {
            String productId = list != null && !list.isEmpty() ? list.get(0).a().a() : pendingProductId;
            Log.d(TAG, "Payment failed Purchase canceled by user" + productId);
            GooglePaymentInterface.paymentResult(
                    2, productId,
                    "Purchase canceled by user", responseCode
            );
        } else {
            String productId = list != null && !list.isEmpty() ? list.get(0).a().a() : pendingProductId;
            Log.e(TAG, "Purchase failed: " + debugMessage + " " + productId);
            GooglePaymentInterface.paymentResult(
                    0,
                    productId,
                    debugMessage,
                    responseCode);
        }
        pendingProductId = "";
    }

    public void consumePurchase(Purchase purchase) {
        if (!connected) {
            Log.e(TAG, "Google Play Billing service is not connected");
            GooglePaymentInterface.paymentResult(
                    3, purchase.a().a(),
                    "Google Play Billing service is not connected", -1);
            return;
        }
        Log.d(TAG, "Consuming purchase: " + purchase.f());
        ConsumeParams consumeParams = ConsumeParams.b()
                .b(purchase.f())
                .a();

        billingClient.a(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.b();
                String debugMessage = billingResult.a();
                if (responseCode == 0) {
                    Log.d(TAG, "Purchase consumed successfully: " + purchaseToken + " for product: " + purchase.b());
                    GooglePaymentInterface.paymentResultOK(
                            1,
                            purchase.a().a(),
                            purchase.c(),
                            purchase.g()
                    );
                } else {
                    Log.e(TAG, "Failed to consume purchase: " + debugMessage);
                }
            }
        });
    }

    public void initialize(Activity activity) {
        this.activity = activity;
        startConnection();
    }

    public void launchPurchaseFlow(String productId, String orderId, String pendingIndex) {
        if (!connected) {
            Log.e(TAG, "Google Play Billing service is not connected");
            GooglePaymentInterface.paymentResult(
                    0, pendingIndex,
                    "Google Play Billing service is not connected",
                    -1);
            return;
        }

        Log.d(TAG, "Starting purchase flow for product: " + productId);
        pendingProductId = pendingIndex;

        List<QueryProductDetailsParams.Product> productList = Collections.singletonList(
                QueryProductDetailsParams.Product.a()
                        .b(productId)
                        .c("inapp")
                        .a()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.a()
                .b(productList)
                .a();
        billingClient.d(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        int responseCode = billingResult.b();
                        String debugMessage = billingResult.a();
                        if (responseCode == 0 && !productDetailsList.isEmpty()) {
                            ProductDetails productDetails = productDetailsList.get(0);
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(
                                    BillingFlowParams.ProductDetailsParams.a()
                                            .b(productDetails)
                                            .a()
                            );
                            BillingFlowParams billingFlowParams = BillingFlowParams.a()
                                    .d(productDetailsParamsList)
                                    .b(pendingIndex)
                                    .c(orderId)
                                    .a();
                            Log.d(TAG, "queryProductDetailsAsync: 1111111111 "+pendingIndex);
                            BillingResult result = billingClient.b(activity, billingFlowParams);
                            if (result.b() != 0) {
                                String resultMessage = result.a();
                                Log.e(TAG, "Failed to launch billing flow: " + resultMessage);
                                GooglePaymentInterface.paymentResult(
                                        0, pendingIndex,
                                        resultMessage,
                                        result.b());
                            }
                        } else {
                            Log.e(TAG, "Failed to query product details: " + debugMessage);
                            Log.e(TAG, "Failed to query product details: " + "size = "+productDetailsList.size());

                            Log.e(TAG, "Failed to query product details2: " + productId+" code="+responseCode+" "+
                                    productId+" "+pendingIndex);
                            GooglePaymentInterface.paymentResult(
                                    0, pendingIndex,
                                    debugMessage, responseCode);
                        }
                    }
                }
        );
    }

    public void queryPurchases() {
        if (!connected) {
            Log.e(TAG, "Google Play Billing service is not connected");
            return;
        }
        Log.d(TAG, "Querying purchases...");
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.a()
                .b("inapp")
                .a();
        billingClient.e(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        int responseCode = billingResult.b();
                        String debugMessage = billingResult.a();
                        if (responseCode == 0) {
                            Log.d(TAG, "Query purchases successful, found " + purchases.size() + " purchases");
                            for (Purchase purchase : purchases) {
                                if (purchase.e() == 1) {
                                    consumeIfPurchased(purchase);
                                }
                            }
                            // The purchases are serialized to JSON, but the result is not used
                            try {
                                JSONArray purchasesJsonArray = new JSONArray();
                                for (Purchase purchase : purchases) {
                                    JSONObject purchaseJson = new JSONObject();
                                    purchaseJson.put("orderId", purchase.b());
                                    purchaseJson.put("purchaseToken", purchase.f());
                                    purchaseJson.put("purchaseState", purchase.e());
                                    JSONArray productIdsArray = new JSONArray();
                                    for (String productId : purchase.d()) {
                                        productIdsArray.put(productId);
                                    }
                                    purchaseJson.put("productIds", productIdsArray);
                                    purchasesJsonArray.put(purchaseJson);
                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "Error converting purchases to JSON: " + e.getMessage());
                            }
                        } else {
                            Log.e(TAG, "Query purchases failed: " + debugMessage);
                        }
                    }
                }
        );
    }
}
