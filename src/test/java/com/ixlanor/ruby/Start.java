package com.ixlanor.ruby;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program (README): Android, here Robolectric, launches AppActivity from the launcher,
 * and the game stand-in prints what it is told. -Dlink=URI opens it by a deep link,
 * -Dfirebase_key=JSON with notification data.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("firebase_key", System.getProperty("firebase_key"));
        if (System.getProperty("link") != null) {
            intent.setData(Uri.parse(System.getProperty("link")));
        }
        Robolectric.buildActivity(AppActivity.class, intent).setup();
    }
}
