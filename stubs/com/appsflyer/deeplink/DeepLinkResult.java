package com.appsflyer.deeplink;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the AppsFlyer SDK (the attribution service is not rebuilt). */
public class DeepLinkResult {
    public enum Status { FOUND, NOT_FOUND }

    private final DeepLink deepLink;

    private DeepLinkResult(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    /** The result for the link that opened the app, or NOT_FOUND when none did. */
    public static DeepLinkResult of(Uri link) throws JSONException {
        if (link == null) {
            return new DeepLinkResult(null);
        }
        JSONObject clickEvent = new JSONObject();
        for (String name : link.getQueryParameterNames()) {
            clickEvent.put(name, link.getQueryParameter(name));
        }
        return new DeepLinkResult(new DeepLink(clickEvent));
    }

    public Status getStatus() {
        return deepLink == null ? Status.NOT_FOUND : Status.FOUND;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }
}
