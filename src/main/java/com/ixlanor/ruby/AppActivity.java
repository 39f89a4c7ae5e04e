/*
 * Main Cocos2d-x game activity: it starts the app's sign-in, payment, analytics and messaging
 * integrations, sets the window to draw full screen, asks for the notification permission, and
 * forwards results and events to those integrations and to StaticInterface. onCreate calls
 * StaticInterface.Init before the other initializers, and FacebookInterface, AppsFlyerInterface
 * and LineInterface are then given StaticInterface.mainActivity instead of this. onNewIntent
 * stores each incoming intent, and onResume reads its notification payload through checkExtraData.
 * That payload reaches StaticInterface once, because the key is removed when it is read.
 */
package com.ixlanor.ruby;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Reads the "firebase_key" extra as a JSON string and passes three of its int fields to the
     * game. For example, {"event_id":5,"event_type":2,"event_time":100} ends in
     * rubyCallBackFireBaseExtraData(5, 2, 100). If any of the three keys is missing or not an int,
     * a JSONException is printed and no callback is made.
     */
    private void checkExtraData() {
        System.out.println("AppActivity CheckExtraData " + this.getIntent().getDataString());
        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            String firebaseData = extras.getString("firebase_key");
            if (firebaseData != null) {
                // The key is removed before parsing. A malformed payload is therefore dropped as
                // well and is not parsed again on the next resume.
                this.getIntent().removeExtra("firebase_key");
                try {
                    JSONObject json = new JSONObject(firebaseData);
                    int eventId = json.getInt("event_id");
                    int eventType = json.getInt("event_type");
                    int eventTime = json.getInt("event_time");
                    System.out.println("AppActivity CheckExtraData event_id: " + eventId + " event_type: " + eventType + " event_time " + eventTime);
                    StaticInterface.rubyCallBackFireBaseExtraData(eventId, eventType, eventTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The runtime grant only exists from API 33. When the system reports that a rationale should
     * be shown, which normally means the user denied the permission earlier, no request is made
     * from here.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    requestPermission(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    /**
     * The result depends on the API level. From API 28 to 34, the cutout mode is set to short
     * edges and the sticky immersive flags hide both system bars. Above 34, a helper sets the
     * cutout mode to ALWAYS. Below API 28 nothing changes.
     */
    public static void setImmersiveMode(Activity activity) {
        final Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            WindowManager.LayoutParams lp = window.getAttributes();

            try
            {
                // Cutout fields are looked up by reflection
                Field layoutInDisplayCutoutMode = lp.getClass().getField("layoutInDisplayCutoutMode");
                Field shortEdges = lp.getClass().getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");

                // Both fields are read by name, and the static one is read with a null receiver.
                layoutInDisplayCutoutMode.setInt(lp, shortEdges.getInt(null));

                // The layout flags let content draw under the status and navigation bars. The hide
                // flags remove those bars, and the sticky flag lets a swipe show them for a short
                // time only.
                int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY").getInt(null);

                window.getDecorView().setSystemUiVisibility(visibility);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            CutoutLayoutHelper.setLayoutInDisplayCutoutMode(layoutParams,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            );
            // The changed copy of the attributes only takes effect once it is written back to the
            // window.
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void callbackPipStateChange(int state) {
        // Passes the picture-in-picture state straight to the game side.
        StaticInterface.rubyCallBackPipStateChange(state);
    }

    @Override
    protected boolean canUserPiPMode() {
        // Picture-in-picture is allowed only while StaticInterface.m_bCanShowPip is true.
        return StaticInterface.m_bCanShowPip;
    }

    /**
     * Requests one permission with request code 20181107, and only if it is not already granted.
     * Below API 23 the list stays empty and nothing is requested. Example: an app targeting API 33
     * on an API 34 device uses the ContextCompat check, and a missing grant adds the permission
     * and sends the request. Any exception is only printed.
     */
    public void requestPermission(String permission) {
        try {
            List<String> needRequestList = new ArrayList<String>();
            // Stays 0 if the package lookup fails, which sends the check down the
            // PermissionChecker branch.
            int targetSdkVersion = 0;
            try {
                final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
                System.out.println("selfPermissionGranted targetSdkVersion=" + targetSdkVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // For target SDKs below 23, PermissionChecker also takes the app-op state into
                // account. That state can be off even when the permission itself reads as granted.
                if (targetSdkVersion >= Build.VERSION_CODES.M ? (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                        : (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)) {
                    needRequestList.add(permission);
                    System.out.println("requestPermission add request permission = " + permission);
                }
            }
            if (needRequestList.size() > 0) {
                ActivityCompat.requestPermissions(this,
                        needRequestList.toArray(new String[needRequestList.size()]), 20181107);
            }
        } catch (Exception e) {
            System.out.println("requestPermission Exception"+e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A GOOGLE_SIGN_IN result also goes to Google sign-in. Every result, including that one,
        // is passed to Facebook afterwards.
        if (requestCode == StaticInterface.GOOGLE_SIGN_IN){
            GoogleSignInIterface.handleSignInResult(requestCode, resultCode, data);
        }
        Log.d("onActivityResult", "requestCode: " + requestCode + " resultCode: " + resultCode);
        FacebookInterface.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The virtual button setting is switched off right after the base class has set up the
        // activity.
        super.setEnableVirtualButton(false);

        // StaticInterface.Init runs first, because the calls that follow read
        // StaticInterface.mainActivity.
        StaticInterface.Init(this);
        StaticInterface.getGoogleGAID(this);
        GooglePlayPayment.getInstance().initialize(this);
        GoogleSignInIterface.initSdk(this);
        FacebookInterface.initialize(StaticInterface.mainActivity);
        FacebookInterface.configureFacebookCallback();
        AppsFlyerInterface.initialize(StaticInterface.mainActivity);
        LineInterface.initialize(StaticInterface.mainActivity);
        FirebaseInterface.initialize(this);
        setImmersiveMode(this);

        checkNotificationPermission();

        try {
            // Prints a hash of each signing certificate to standard output. Nothing else is done
            // with the result.
            PackageInfo info = this.getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is SHA-1. Each 20-byte digest becomes 28 Base64 characters plus a trailing
                // newline, because of Base64.DEFAULT. Any failure is silently ignored.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String pubKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                System.out.println("Hash=" + pubKey);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("AppActivity --onNewIntent--");
        // Replacing the stored intent lets checkExtraData, which runs in the onResume that
        // follows, see the new extras. Without it, getIntent would keep returning the intent that
        // first started the activity.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The notification data is taken off the intent once read, so it
        // reaches the callback once.
        this.checkExtraData();
    }
}
