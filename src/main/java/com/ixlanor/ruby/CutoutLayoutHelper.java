/*
 * Sets a window's display-cutout layout mode by assigning the given mode straight onto the window
 * layout parameters passed in, for API level 28 and later.
 */
package com.ixlanor.ruby;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.P)
public abstract class CutoutLayoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attr, int mode) {
        attr.layoutInDisplayCutoutMode = mode;
    }
}
