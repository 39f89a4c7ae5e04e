package com.ixlanor.ruby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens LINE's pages; the LINE app, or the browser where it is missing, shows them.
 */
public class LineInterface {
    private static Activity activity;

    public static void initialize(Activity activity) {
        LineInterface.activity = activity;
    }

    public static void LineShareAddFriend(String lineId) {
        open("https://line.me/R/ti/p/" + Uri.encode(lineId));
    }

    public static void LineSharePersonInfo(String text) {
        open("https://line.me/R/msg/text/?" + Uri.encode(text));
    }

    private static void open(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
