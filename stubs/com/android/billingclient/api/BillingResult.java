package com.android.billingclient.api;

/** Stand-in for the billing library (the billing service is not rebuilt). */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** The debug message. */
    public String a() {
        return debugMessage;
    }

    /** The response code: 0 OK, 1 user canceled. */
    public int b() {
        return responseCode;
    }
}
