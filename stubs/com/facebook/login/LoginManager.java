package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * Stand-in for the Facebook SDK (the Facebook app and service are not rebuilt). The login screen's
 * result comes with REQUEST_CODE and carries the extras "access_token" and "user_id".
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> new LoginResult(
                new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"))));
    }
}
