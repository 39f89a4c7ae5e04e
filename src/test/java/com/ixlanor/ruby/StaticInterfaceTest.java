/*
 * Checks StaticInterface's device queries and its sharing, clipboard, web page, screen and
 * permission helpers against a launched AppActivity. Each test starts from a new launch with its
 * recorded started activities cleared, so getNextStartedActivity returns only what the test itself
 * caused. Robolectric shadows set the device state (Android id, battery, network, signatures,
 * installed packages) before the query reads it.
 */
package com.ixlanor.ruby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.security.MessageDigest;

public class StaticInterfaceTest extends LaunchedTest {
    private AppActivity activity;

    @Before
    public void launchGame() {
        activity = launch();
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Shorthand for the com_dv_info command, which returns a device value by name.
     */
    private static String info(String param) {
        return StaticInterface.GetComDVInfo("com_dv_info", param);
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        assertEquals("com.ixlanor.ruby", StaticInterface.FetchCurrentPackageId());
        assertEquals("1.0", StaticInterface.FetchCurrentVersion());
        assertEquals("1", StaticInterface.GetAppVersionCode("com.ixlanor.ruby"));
        assertEquals("", StaticInterface.RetrieveAppVersionName("no.such.app"));

        // android_id is read from secure settings at call time, so the value put here is what info
        // returns.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", info("android_id"));
        String gaid = info("gaid");
        // gaid becomes available asynchronously; poll up to 100 times, 20 ms apart, until it is
        // not empty.
        for (int i = 0; gaid.isEmpty() && i < 100; i++) {
            Thread.sleep(20);
            gaid = info("gaid");
        }
        // 36 characters is the length of a hyphenated UUID; a second read must return the same
        // value.
        assertEquals(36, gaid.length());
        assertEquals(gaid, info("gaid"));
        // ruby_id decodes to the Android id, a 36-character value and a millisecond timestamp
        // joined by '&'. The timestamp must be within a minute of now.
        String[] rubyId = new String(Base64.decode(info("ruby_id"), Base64.DEFAULT)).split("&");
        assertEquals("a1b2c3", rubyId[0]);
        assertEquals(36, rubyId[1].length());
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(rubyId[2])) < 60000);
        assertEquals(Build.BRAND, info("device_brand"));
        assertEquals(Build.DEVICE, info("device_name"));
        assertEquals(Build.PRODUCT, info("device_product"));
        assertEquals(activity.getCacheDir().getPath(), info("cache_dir"));
        // battery_level and battery_capacity both read the capacity property, so both report 57.
        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        assertEquals("57", info("battery_level"));
        assertEquals("57", info("battery_capacity"));
        // An unknown param and an unknown command both give an empty string, not null.
        assertEquals("", info("no_such_param"));
        assertEquals("", StaticInterface.GetComDVInfo("no_such_cmd", "android_id"));

        // The signature is replaced after launch and info still returns its hash, so the hash is
        // computed on each call.
        Signature signature = new Signature(new byte[] {4, 5, 6});
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.ixlanor.ruby").signatures =
                new Signature[] {signature};
        byte[] digest = MessageDigest.getInstance("SHA").digest(signature.toByteArray());
        assertEquals(Base64.encodeToString(digest, Base64.DEFAULT), info("signature"));
    }

    @Test
    public void netStatus() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi maps to WIFI, mobile to DATA, and no active network to NONE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", info("net_status"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("DATA", info("net_status"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", info("net_status"));
    }

    private static void share(String type, String imagePath) {
        // Only the type and the image path vary; the param is tagged with the type so that the
        // stored ShareParam can be traced.
        StaticInterface.DistributeContent(type, imagePath, "@ruby", "Play with me", "https://dl.example/ruby",
                "", "", "", "", "param-" + type);
    }

    @Test
    public void distributeContent() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Type 1 sends the text and the url, joined by a newline, as plain text.
        share("1", "");
        Intent text = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("Play with me\nhttps://dl.example/ruby", text.getStringExtra(Intent.EXTRA_TEXT));

        // The file must exist under filesDir. Only the file name from the path passed is expected
        // in the content URI, with read permission granted to the receiver.
        new File(activity.getFilesDir(), "shot.png").createNewFile();
        share("2", "/sdcard/pictures/shot.png");
        Intent image = shadow.getNextStartedActivity();
        assertEquals("image/*", image.getType());
        assertEquals(Uri.parse("content://com.ixlanor.ruby.provider/files/shot.png"),
                image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Types 3 and 4 open LINE pages; Uri.encode turns the @ of the first argument into %40.
        share("3", "");
        assertEquals("https://line.me/R/ti/p/%40ruby", shadow.getNextStartedActivity().getDataString());
        share("4", "");
        assertEquals("https://line.me/R/msg/text/?%40ruby", shadow.getNextStartedActivity().getDataString());

        // Type 5 opens the Facebook share dialog; its result is expected as rubyShareResult with
        // type 5, code 0 and the param stored by this call.
        share("5", "");
        ShadowActivity.IntentForResult facebook = shadow.getNextStartedActivityForResult();
        assertEquals("https://dl.example/ruby", facebook.intent.getStringExtra("link"));
        shadow.receiveResult(facebook.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, printed("rubyShareResult(5, 0, param-5)"));
        shadow.clearNextStartedActivities();

        // Type 6 shares the text alone, without the url.
        share("6", "");
        assertEquals("Play with me", shadow.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // An unknown type starts nothing but still stores the type and the param; a non-numeric
        // type throws NumberFormatException.
        share("9", "");
        assertNull(shadow.getNextStartedActivity());
        assertEquals(9, StaticInterface.ShareType);
        assertEquals("param-9", StaticInterface.ShareParam);
        try {
            share("x", "");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void clipboard() {
        StaticInterface.SaveTextToClipboard("code-4242");
        assertEquals("code-4242", StaticInterface.GetTextToClipboard());
        // Saving null leaves an empty string to read back, not null.
        StaticInterface.SaveTextToClipboard(null);
        assertEquals("", StaticInterface.GetTextToClipboard());
    }

    @Test
    public void launchWebPage() {
        // Play Store links go to the store package; other links go to the browser activity by
        // name.
        StaticInterface.LaunchWebPage("https://play.google.com/store/apps/details?id=com.ixlanor.ruby");
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        StaticInterface.LaunchWebPage("https://ruby.example/news");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.browser.BrowserActivity", browser.getComponent().getClassName());
        assertEquals("https://ruby.example/news", browser.getDataString());

        // Without the browser, the page goes to any viewer; with none, nothing starts.
        shadowOf(activity.getApplication()).checkActivities(true);
        StaticInterface.LaunchWebPage("https://ruby.example/news");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void screen() {
        // "0" asks for user landscape and "1" for portrait. GetScreenOrientation reads the current
        // configuration, so the qualifier change alone turns it to "0".
        StaticInterface.SetScreenOrientation("0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
        StaticInterface.SetScreenOrientation("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("1", StaticInterface.GetScreenOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals("0", StaticInterface.GetScreenOrientation());
        // With no keyboard shown in this setup, the height is "0".
        assertEquals("0", StaticInterface.GetKeybordHeight());
    }

    @Test
    public void requestPermissionAsksOnlyForWhatIsNotGranted() {
        // A granted permission is not requested again, so the last request stays the notification
        // one made at launch.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.requestPermission(Manifest.permission.CAMERA);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.requestPermission(Manifest.permission.RECORD_AUDIO);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void authorityFromPermission() {
        // A provider with separate read and write permissions: either permission maps to its
        // authority, while an unknown or null permission gives null.
        ProviderInfo settings = new ProviderInfo();
        settings.authority = "launcher.settings";
        settings.readPermission = "launcher.READ_SETTINGS";
        settings.writePermission = "launcher.WRITE_SETTINGS";
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "launcher";
        launcher.providers = new ProviderInfo[] {settings};
        shadowOf(activity.getPackageManager()).installPackage(launcher);

        assertEquals("launcher.settings", StaticInterface.getAuthorityFromPermission(activity, "launcher.READ_SETTINGS"));
        assertEquals("launcher.settings", StaticInterface.getAuthorityFromPermission(activity, "launcher.WRITE_SETTINGS"));
        assertNull(StaticInterface.getAuthorityFromPermission(activity, "launcher.OTHER"));
        assertNull(StaticInterface.getAuthorityFromPermission(activity, null));
    }
}
