package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library (the billing service is not rebuilt). A purchase is read from
 * its JSON data: orderId, purchaseToken, purchaseState, productIds and obfuscatedAccountId.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /** The account identifiers. */
    public AccountIdentifiers a() {
        return new AccountIdentifiers(json.optString("obfuscatedAccountId"));
    }

    /** The order id. */
    public String b() {
        return json.optString("orderId");
    }

    /** The purchase data, as JSON. */
    public String c() {
        return originalJson;
    }

    /** The product ids. */
    public List<String> d() {
        List<String> productIds = new ArrayList<>();
        JSONArray array = json.optJSONArray("productIds");
        for (int i = 0; array != null && i < array.length(); i++) {
            productIds.add(array.optString(i));
        }
        return productIds;
    }

    /** The state: 1 purchased, 2 pending. */
    public int e() {
        return json.optInt("purchaseState");
    }

    /** The purchase token. */
    public String f() {
        return json.optString("purchaseToken");
    }

    /** The signature of the purchase data. */
    public String g() {
        return signature;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        /** The account id that the flow was given. */
        public String a() {
            return obfuscatedAccountId;
        }
    }
}
