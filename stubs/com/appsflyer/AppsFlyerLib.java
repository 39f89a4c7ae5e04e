package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import org.json.JSONException;

/**
 * Stand-in for the AppsFlyer SDK (the attribution service is not rebuilt). On start it reads the
 * link that opened the activity, its intent data, and hands the link's query parameters to the
 * deep-link listener.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public void start(Context context) {
        if (deepLinkListener != null && context instanceof Activity) {
            try {
                deepLinkListener.onDeepLinking(DeepLinkResult.of(((Activity) context).getIntent().getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
