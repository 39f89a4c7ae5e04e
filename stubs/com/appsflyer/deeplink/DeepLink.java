package com.appsflyer.deeplink;

import org.json.JSONObject;

/** Stand-in for the AppsFlyer SDK (the attribution service is not rebuilt): a link's parameters. */
public class DeepLink {
    private final JSONObject clickEvent;

    DeepLink(JSONObject clickEvent) {
        this.clickEvent = clickEvent;
    }

    public JSONObject getClickEvent() {
        return clickEvent;
    }
}
