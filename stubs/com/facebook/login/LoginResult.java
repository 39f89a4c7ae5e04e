package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for the Facebook SDK (the Facebook app and service are not rebuilt). */
public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
