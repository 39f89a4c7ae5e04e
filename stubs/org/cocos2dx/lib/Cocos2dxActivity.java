package org.cocos2dx.lib;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's activity (the engine is not in this repository). It only does
 * the engine's part that the game's activity relies on: it loads the game's native library, enters
 * picture-in-picture when the user leaves the app and the game allows it, and reports each
 * picture-in-picture change. It renders nothing.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
    }

    public void setEnableVirtualButton(boolean value) {
        // The engine shows or hides the navigation bar here; the stand-in has no surface to lay out.
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (canUserPiPMode()) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        callbackPipStateChange(isInPictureInPictureMode ? 1 : 0);
    }

    protected void callbackPipStateChange(int state) {
    }

    protected boolean canUserPiPMode() {
        return false;
    }
}
