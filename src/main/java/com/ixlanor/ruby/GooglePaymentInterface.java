package com.ixlanor.ruby;

/**
 * Hands GooglePlayPayment's results to the game.
 */
public class GooglePaymentInterface {
    // Java to C++ using JNI
    // code 0: purchased, 1: consumed; with the purchase's data and signature
    public static native void paymentResultOK(int code, String pendingIndex, String purchaseData, String signature);
    // code 0: failed, 2: canceled by the user, 3: pending, or not connected when consuming;
    // responseCode is the billing response code
    public static native void paymentResult(int code, String pendingIndex, String message, int responseCode);
}
