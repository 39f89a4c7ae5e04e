/*
 * Connects the Facebook SDK to the game. initialize keeps the activity and creates one
 * CallbackManager, and the login callback and every share dialog register with that manager, so
 * initialize must run before any other method. The registered callbacks run only after activity
 * results are passed to the manager through handleActivityResult. Each login or share outcome
 * becomes one call into StaticInterface.
 */
package com.ixlanor.ruby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook login and share; each result reaches the game with code 0 for success, 1 for cancel
 * and 2 for an error.
 */
public class FacebookInterface {
    /**
     * Set by initialize; each share dialog is built on it.
     */
    private static Activity activity;
    /**
     * The login callback and every share callback register with this manager, and
     * handleActivityResult dereferences it, so it must be created first.
     */
    private static CallbackManager callbackManager;

    public static void initialize(Activity activity) {
        FacebookInterface.activity = activity;
        callbackManager = CallbackManager.Factory.create();
    }

    public static void configureFacebookCallback() {
        // On success, the user id and the token both come from the login's AccessToken; cancel and
        // error send empty strings, so the game always receives three arguments.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                StaticInterface.rubyCallFaceBookAuth(0, result.getAccessToken().getUserId(), result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                StaticInterface.rubyCallFaceBookAuth(1, "", "");
            }

            @Override
            public void onError(FacebookException error) {
                StaticInterface.rubyCallFaceBookAuth(2, "", "");
            }
        });
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shares the link with the text as its quote; the result goes to the game with the share type
     * and param that DistributeContent kept.
     */
    public static void showShareDialog(String info, String text, String url, String picture) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // Each call registers a new dialog and callback. ShareType and ShareParam are read when
        // the result arrives, not when the dialog opens, so a DistributeContent call made in
        // between changes what is reported.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                StaticInterface.rubyShareResult(StaticInterface.ShareType, 0, StaticInterface.ShareParam);
            }

            @Override
            public void onCancel() {
                StaticInterface.rubyShareResult(StaticInterface.ShareType, 1, StaticInterface.ShareParam);
            }

            @Override
            public void onError(FacebookException error) {
                StaticInterface.rubyShareResult(StaticInterface.ShareType, 2, StaticInterface.ShareParam);
            }
        });
        shareDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(text)
                .build());
    }
}
