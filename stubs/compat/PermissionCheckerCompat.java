package compat;

import android.content.Context;

import androidx.core.content.PermissionChecker;

/**
 * Stand-in for an outside permission helper: hands the check on to androidx.core.
 */
public class PermissionCheckerCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission);
    }
}
