package support;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Stand-in for an outside permission helper: hands the request on to androidx.core.
 */
public class ActivityPermissions {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
