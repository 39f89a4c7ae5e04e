/*
 * Connects to Google Play Billing, starts one-time in-app purchases, consumes completed purchases
 * and reports each outcome through static GooglePaymentInterface calls. A single shared instance
 * must get initialize(activity) first; that stores the activity and calls startConnection, which
 * builds the BillingClient with this object as its purchase listener. The connected flag is set
 * only by the setup and disconnect callbacks, and it gates consumePurchase, launchPurchaseFlow and
 * queryPurchases. launchPurchaseFlow saves its pendingIndex in pendingProductId and tags the flow
 * with it as the account id, so onPurchasesUpdated and the consume callback report results under
 * that same id.
 */
package com.ixlanor.ruby;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener so the BillingClient built in startConnection delivers every
 * purchase result to onPurchasesUpdated.
 */
public class GooglePlayPayment implements PurchasesUpdatedListener {
    private static final String TAG = "GooglePlayPayment";
    private Activity activity;
    private static GooglePlayPayment instance;
    private BillingClient billingClient;
    /**
     * False until setup reports OK, and reset on a failed setup or a disconnect; the three public
     * billing methods check it before touching billingClient.
     */
    private boolean connected = false;
    /**
     * Holds the pending reconnect; a new disconnect cancels the old timer before scheduling
     * another, so at most one retry is waiting at a time.
     */
    private Timer reconnectTimer;
    /**
     * Holds the pendingIndex of the most recently launched flow; onPurchasesUpdated reports it
     * when a result carries no purchases, then resets it to the empty string.
     */
    public static String pendingProductId = "";

    private GooglePlayPayment() {
    }

    private void startConnection() {
        Log.d(TAG, "Connecting to Google Play Billing service...");
        // Each call builds a fresh BillingClient, so a reconnect replaces the old client instead
        // of restarting it; enablePendingPurchases lets PENDING purchases reach
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    Log.d(TAG, "Google Play Billing service connected");
                    // Right after connecting, purchases the account still owns are queried so any
                    // still in PURCHASED state get consumed.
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
                // Cancelling the previous timer keeps repeated disconnects from stacking several
                // retries.
                if (reconnectTimer != null) {
                    reconnectTimer.cancel();
                }
                // Retry the connection after five seconds
                reconnectTimer = new Timer();
                reconnectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Trying to reconnect to Google Play Billing service");
                        // The retry runs on the Timer's background thread; if this new setup
                        // fails, nothing schedules another retry, because only
                        // onBillingServiceDisconnected does that.
                        startConnection();
                    }
                }, 5000);
            }
        });
    }

    /**
     * Lazily creates the one shared instance; the constructor is private, so this is the only way
     * to get one.
     */
    public static GooglePlayPayment getInstance() {
        if (instance == null) {
            instance = new GooglePlayPayment();
        }
        return instance;
    }

    /**
     * Shared by onPurchasesUpdated and queryPurchases so that only completed purchases are
     * consumed and PENDING ones are left alone.
     */
    private void consumeIfPurchased(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            consumePurchase(purchase);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "onPurchasesUpdated: 11");
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // An OK response with a null list fails this test and falls through to the final else
        // branch, so it is reported as a code-0 failure under pendingProductId.
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Log.d(TAG, "Purchase is PURCHASED: " + purchase.getOrderId() + " " + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                    // Consumption starts asynchronously before the code-0 report below; if it
                    // succeeds, consumePurchase reports the same purchase again with code 1.
                    consumeIfPurchased(purchase);
                    GooglePaymentInterface.paymentResultOK(
                            0, purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOriginalJson(), purchase.getSignature()
                    );
                }else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Log.d(TAG, "Purchase is pending: " + purchase.getOrderId());
                    // Sends one code-3 report for each product id in the purchase, each carrying
                    // the purchase's account id rather than the product id.
                    for (String purchasedProductId : purchase.getProducts()) {
                        GooglePaymentInterface.paymentResult(
                                3,
                                purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                                "Payment is pending. Waiting for user to complete payment.",
                                responseCode
                        );
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // When the cancel result carries purchases, the first one's account id is reported,
            // otherwise the id saved by launchPurchaseFlow. Example: launchPurchaseFlow("gem_100",
            // "ord7", "42") followed by a cancel with a null list sends paymentResult(2, "42",
            // ...).
            String productId = list != null && !list.isEmpty() ? list.get(0).getAccountIdentifiers().getObfuscatedAccountId() : pendingProductId;
            Log.d(TAG, "Payment failed Purchase canceled by user" + productId);
            GooglePaymentInterface.paymentResult(
                    2, productId,
                    "Purchase canceled by user", responseCode
            );
        } else {
            // Picks the id the same way as the cancel branch, but reports code 0 with the
            // library's debug message.
            String productId = list != null && !list.isEmpty() ? list.get(0).getAccountIdentifiers().getObfuscatedAccountId() : pendingProductId;
            Log.e(TAG, "Purchase failed: " + debugMessage + " " + productId);
            GooglePaymentInterface.paymentResult(
                    0,
                    productId,
                    debugMessage,
                    responseCode);
        }
        // Reset after every update whatever the outcome, so a later result without purchases
        // reports the empty string instead of an older flow's id.
        pendingProductId = "";
    }

    /**
     * Consuming a one-time product lets it be bought again; the outcome is only visible through
     * the GooglePaymentInterface reports.
     */
    public void consumePurchase(Purchase purchase) {
        // While disconnected the purchase is not consumed and code 3 with SERVICE_DISCONNECTED is
        // sent instead; queryPurchases after the next successful connection picks up purchases
        // still in PURCHASED state.
        if (!connected) {
            Log.e(TAG, "Google Play Billing service is not connected");
            GooglePaymentInterface.paymentResult(
                    3, purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                    "Google Play Billing service is not connected", BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }
        Log.d(TAG, "Consuming purchase: " + purchase.getPurchaseToken());
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                // Only a successful consume sends a report, with code 1 and the purchase's
                // original JSON and signature; a failed consume is just logged.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase consumed successfully: " + purchaseToken + " for product: " + purchase.getOrderId());
                    GooglePaymentInterface.paymentResultOK(
                            1,
                            purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                            purchase.getOriginalJson(),
                            purchase.getSignature()
                    );
                } else {
                    Log.e(TAG, "Failed to consume purchase: " + debugMessage);
                }
            }
        });
    }

    /**
     * Must run before any other call, since startConnection builds the client from the stored
     * activity and launchPurchaseFlow shows the billing screen on it. Calling it again starts a
     * second connection with a new client.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        startConnection();
    }

    public void launchPurchaseFlow(String productId, String orderId, String pendingIndex) {
        // A disconnected service fails at once with code 0 and SERVICE_DISCONNECTED, before
        // pendingProductId is changed.
        if (!connected) {
            Log.e(TAG, "Google Play Billing service is not connected");
            GooglePaymentInterface.paymentResult(
                    0, pendingIndex,
                    "Google Play Billing service is not connected",
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }

        Log.d(TAG, "Starting purchase flow for product: " + productId);
        // Saved before the asynchronous details query so onPurchasesUpdated has an id to report
        // even if the result carries no purchases.
        pendingProductId = pendingIndex;

        // Queries details for just this one product as a one-time INAPP item, because the billing
        // flow needs the returned ProductDetails and not the bare id.
        List<QueryProductDetailsParams.Product> productList = Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        // An OK response with an empty list takes the else branch and is reported
                        // as code 0 together with the OK response code.
                        if (responseCode == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                            ProductDetails productDetails = productDetailsList.get(0);
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                            );
                            // pendingIndex becomes the account id and orderId the profile id; Play
                            // returns the account id on the resulting Purchase, which is how
                            // onPurchasesUpdated reports under pendingIndex.
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(pendingIndex)
                                    .setObfuscatedProfileId(orderId)
                                    .build();
                            Log.d(TAG, "queryProductDetailsAsync: 1111111111 "+pendingIndex);
                            BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
                            // launchBillingFlow only tells whether the billing screen opened; the
                            // purchase outcome arrives later in onPurchasesUpdated, so only a
                            // failure to open is reported here.
                            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                String resultMessage = result.getDebugMessage();
                                Log.e(TAG, "Failed to launch billing flow: " + resultMessage);
                                GooglePaymentInterface.paymentResult(
                                        0, pendingIndex,
                                        resultMessage,
                                        result.getResponseCode());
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

    /**
     * Asks Play for the one-time purchases the account owns and consumes those in PURCHASED state;
     * unlike the other public methods it sends no report when disconnected.
     */
    public void queryPurchases() {
        if (!connected) {
            Log.e(TAG, "Google Play Billing service is not connected");
            return;
        }
        Log.d(TAG, "Querying purchases...");
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG, "Query purchases successful, found " + purchases.size() + " purchases");
                            // PENDING purchases are skipped and stay owned by the account.
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    consumeIfPurchased(purchase);
                                }
                            }
                            // The purchases are serialized to JSON, but the result is not used
                            try {
                                JSONArray purchasesJsonArray = new JSONArray();
                                for (Purchase purchase : purchases) {
                                    JSONObject purchaseJson = new JSONObject();
                                    purchaseJson.put("orderId", purchase.getOrderId());
                                    purchaseJson.put("purchaseToken", purchase.getPurchaseToken());
                                    purchaseJson.put("purchaseState", purchase.getPurchaseState());
                                    JSONArray productIdsArray = new JSONArray();
                                    for (String productId : purchase.getProducts()) {
                                        productIdsArray.put(productId);
                                    }
                                    purchaseJson.put("productIds", productIdsArray);
                                    purchasesJsonArray.put(purchaseJson);
                                }
                            } catch (JSONException e) {
                                // A JSON error is only logged; the consumes started above are not
                                // affected.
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
