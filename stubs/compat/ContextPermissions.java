package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for an outside permission helper: hands the check on to androidx.core.
 */
public class ContextPermissions {
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
