package com.ixlanor.ruby;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

public class AppsFlyerInterface {
    /**
     * Starts AppsFlyer. When a deep link opened the app, its parameters reach the game as JSON.
     */
    public static void initialize(Activity activity) {
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult result) {
                if (result.getStatus() == DeepLinkResult.Status.FOUND) {
                    StaticInterface.rubyCallBackAfLink(0, result.getDeepLink().getClickEvent().toString());
                }
            }
        });
        AppsFlyerLib.getInstance().start(activity);
    }
}
