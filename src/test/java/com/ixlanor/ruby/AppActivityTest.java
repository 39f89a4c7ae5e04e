/*
 * Launches AppActivity under Robolectric and checks, through lines printed by the native calls and
 * through shadow state, that start-up steps, notification extras, activity results,
 * picture-in-picture and deep links reach the game. Each test builds its activities through
 * LaunchedTest, whose printed count covers everything written since the test began, so counts add
 * up across launches within one test.
 */
package com.ixlanor.ruby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Base64;
import android.view.WindowManager;

import com.facebook.login.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.security.MessageDigest;

public class AppActivityTest extends LaunchedTest {

    @Test
    public void launchRunsEveryStartStep() throws Exception {
        AppActivity activity = launch();

        assertEquals(activity, StaticInterface.mainActivity);
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        // Keep-screen-on is one bit among the window flags, so it is tested by masking, not by
        // equality.
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, window.layoutInDisplayCutoutMode);
        assertTrue(ShadowLog.getLogsForTag("GooglePlayPayment").stream()
                .anyMatch(log -> log.msg.equals("Google Play Billing service connected")));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code is checked as a literal, so a change to it in AppActivity must be made
        // here too.
        assertEquals(20181107, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        // With a rationale due, or with the permission granted, nothing is requested.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // With a rationale due, launch must request nothing; resetting it afterwards leaves the
        // next launch to test the granted case alone.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        assertNull(shadowOf(launch()).getLastRequestedPermission());
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Signature signature = new Signature(new byte[] {1, 2, 3});
        // Gives the package one known signature so that the expected hash can be computed here.
        shadowOf(pm).getInternalMutablePackageInfo("com.ixlanor.ruby").signatures = new Signature[] {signature};
        assertNull(shadowOf(launch()).getLastRequestedPermission());
        // SHA over the signature bytes, Base64 with DEFAULT flags, which adds a trailing newline.
        // Earlier launches in this test hashed other signatures, so exactly one match is expected.
        byte[] digest = MessageDigest.getInstance("SHA").digest(signature.toByteArray());
        assertEquals(1, printed("Hash=" + Base64.encodeToString(digest, Base64.DEFAULT)));
    }

    @Test
    public void notificationDataReachesTheGame() {
        // firebase_key holds JSON with event_id, event_type and event_time; the game is expected
        // to receive the three numbers in that order.
        ActivityController<AppActivity> controller = build(new Intent()
                .putExtra("firebase_key", "{\"event_id\":7,\"event_type\":2,\"event_time\":1700000000}")).setup();
        // setup has already resumed once, so a count of 1 after this second resume means the same
        // extra is not sent twice.
        controller.pause().resume();
        assertEquals(1, printed("rubyCallBackFireBaseExtraData(7, 2, 1700000000)"));

        // newIntent brings a new extra; its event must arrive exactly once, in addition to the
        // first.
        controller.newIntent(new Intent()
                .putExtra("firebase_key", "{\"event_id\":8,\"event_type\":3,\"event_time\":1700000100}"));
        controller.pause().resume();
        assertEquals(1, printed("rubyCallBackFireBaseExtraData(8, 3, 1700000100)"));

        // Truncated JSON and JSON without event_time must produce no call, so the total stays at
        // the two earlier ones.
        controller.newIntent(new Intent().putExtra("firebase_key", "{\"event_id\":9"));
        controller.pause().resume();
        controller.newIntent(new Intent().putExtra("firebase_key", "{\"event_id\":9,\"event_type\":1}"));
        controller.pause().resume();
        assertEquals(2, printed("rubyCallBackFireBaseExtraData("));
    }

    @Test
    public void activityResultsReachTheGame() {
        AppActivity activity = launch();
        // Robolectric records the sign-in intent instead of showing it, so its result is injected
        // with receiveResult.
        GoogleSignInIterface.signIn();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StaticInterface.GOOGLE_SIGN_IN, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "1077").putExtra("idToken", "jwt"));
        assertEquals(1, printed("rubyCallGoogleAuth(0, 1077, jwt)"));

        GoogleSignInIterface.signIn();
        signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result with no data goes through the ApiException branch: the game gets a
        // status code and two empty strings.
        assertEquals(1, printed("rubyCallGoogleAuth(12501, , )"));

        // Facebook login results are fed straight to onActivityResult with the login request code
        // and are expected to reach the login callback with 0, 1 and 2.
        activity.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("user_id", "u5").putExtra("access_token", "tk"));
        activity.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // Even with RESULT_OK, an error extra must end in code 2, not success.
        activity.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", "x"));
        assertEquals(1, printed("rubyCallFaceBookAuth(0, u5, tk)"));
        assertEquals(1, printed("rubyCallFaceBookAuth(1, , )"));
        assertEquals(1, printed("rubyCallFaceBookAuth(2, , )"));
    }

    @Test
    public void pictureInPictureFollowsTheGamesFlag() {
        ActivityController<AppActivity> controller = build(new Intent()).setup();
        AppActivity activity = controller.get();
        // With the flag at 0, leaving the app must not enter picture-in-picture; with 1, it must.
        StaticInterface.GetComDVInfo("device_pip_flag_set", "0");
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());
        StaticInterface.GetComDVInfo("device_pip_flag_set", "1");
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());

        // Each mode change is expected to print one callback: 1 on entering, 0 on leaving.
        activity.onPictureInPictureModeChanged(true, new Configuration());
        activity.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(1, printed("rubyCallBackPipStateChange(1)"));
        assertEquals(1, printed("rubyCallBackPipStateChange(0)"));

        assertEquals("1", StaticInterface.GetComDVInfo("device_pip_set", "check_pip_open"));
        assertEquals("0", StaticInterface.GetComDVInfo("device_pip_set", "device_can_pip"));
        // device_can_pip follows the system feature at call time, so it changes from 0 to 1 once
        // the feature is declared.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        assertEquals("1", StaticInterface.GetComDVInfo("device_pip_set", "device_can_pip"));
        // open_pip_limit returns an empty string and opens the system picture-in-picture settings
        // for this package.
        assertEquals("", StaticInterface.GetComDVInfo("device_pip_set", "open_pip_limit"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, settings.getAction());
        assertEquals("package:com.ixlanor.ruby", settings.getDataString());
    }

    @Test
    public void deepLinkReachesTheGame() {
        // A plain launch must not call the deep link callback. The linked launch then passes the
        // query parameters as a JSON object of strings, so level 3 arrives as "3".
        launch();
        assertEquals(0, printed("rubyCallBackAfLink("));
        build(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ruby.example/open?campaign=spring&level=3"))).setup();
        assertEquals(1, printed("rubyCallBackAfLink(0, {\"campaign\":\"spring\",\"level\":\"3\"})"));
    }
}
