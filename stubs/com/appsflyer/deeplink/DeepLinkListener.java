package com.appsflyer.deeplink;

/** Stand-in for the AppsFlyer SDK (the attribution service is not rebuilt). */
public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
