/*
 * Drives GooglePlayPayment against the BillingClient in use, which posts its answers to the main
 * looper, so tests idle the looper before checking what the game was told. Purchases are built
 * directly from JSON to get paid and pending states, which that client never reports on its own.
 * Reflection replaces private fields to reach the disconnected path and the owned-purchase path.
 */
package com.ixlanor.ruby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;

public class GooglePlayPaymentTest extends LaunchedTest {
    /**
     * Response code 0 is BillingResponseCode.OK.
     */
    private static final BillingResult OK = new BillingResult(0, "");
    private final GooglePlayPayment payment = GooglePlayPayment.getInstance();

    @Before
    public void launchGame() {
        launch();
    }

    /** A purchase as the store would report it: paid, which only a test can make it. */
    private static Purchase purchase(int state, String pendingIndex) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok\",\"purchaseState\":" + state
                + ",\"productIds\":[\"gem_100\"],\"obfuscatedAccountId\":\"" + pendingIndex + "\"}", "sig");
    }

    private static void idle() {
        // Runs the posted callbacks; without it, the client's answers never arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void set(String field, Object value) throws Exception {
        // The name must match a private field of GooglePlayPayment exactly, or getDeclaredField
        // throws NoSuchFieldException.
        Field f = GooglePlayPayment.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(payment, value);
    }

    @Test
    public void purchaseReachesTheGame() throws Exception {
        // Each launched flow is answered with USER_CANCELED, which is expected as code 2 with
        // response code 1 and the index passed as the third argument.
        payment.launchPurchaseFlow("gem_100", "order-1", "11");
        idle();
        payment.launchPurchaseFlow("gem_500", "order-2", "12");
        idle();
        assertEquals(1, printed("paymentResult(2, 11, Purchase canceled by user, 1)"));
        assertEquals(1, printed("paymentResult(2, 12, Purchase canceled by user, 1)"));

        Purchase paid = purchase(1, "13");
        // A paid purchase is reported at once as code 0. The consume result, code 1, appears only
        // after idle runs the posted consume answer.
        payment.onPurchasesUpdated(OK, Collections.singletonList(paid));
        assertEquals(1, printed("paymentResultOK(0, 13, " + paid.getOriginalJson() + ", sig)"));
        assertEquals(0, printed("paymentResultOK(1, 13, "));
        idle();
        assertEquals(1, printed("paymentResultOK(1, 13, " + paid.getOriginalJson() + ", sig)"));
    }

    @Test
    public void pendingAndNotConnected() throws Exception {
        // A pending purchase is expected as code 3 with response code 0.
        payment.onPurchasesUpdated(OK, Collections.singletonList(purchase(2, "21")));
        assertEquals(1, printed("paymentResult(3, 21, Payment is pending. Waiting for user to complete payment., 0)"));

        set("connected", false);
        payment.launchPurchaseFlow("gem_100", "order-3", "22");
        payment.consumePurchase(purchase(1, "23"));
        assertEquals(1, printed("paymentResult(0, 22, Google Play Billing service is not connected, -1)"));
        assertEquals(1, printed("paymentResult(3, 23, Google Play Billing service is not connected, -1)"));
    }

    @Test
    public void restoreConsumesOwnedPurchases() throws Exception {
        // The query made at launch found nothing, so the owned purchase below is the only one to
        // consume.
        assertTrue(ShadowLog.getLogsForTag("GooglePlayPayment").stream()
                .anyMatch(log -> log.msg.equals("Query purchases successful, found 0 purchases")));

        Purchase owned = purchase(1, "31");
        set("billingClient", new BillingClient(payment) {
            @Override
            public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
                listener.onQueryPurchasesResponse(OK, Collections.singletonList(owned));
            }
        });
        payment.queryPurchases();
        idle();
        assertEquals(1, printed("paymentResultOK(1, 31, " + owned.getOriginalJson() + ", sig)"));
    }
}
