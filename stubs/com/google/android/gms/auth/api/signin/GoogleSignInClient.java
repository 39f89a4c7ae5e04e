package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for Google sign-in (the sign-in service is not rebuilt). The sign-in screen belongs to
 * Google Play services, which is absent; the caller starts it for result.
 */
public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.api.signin.SIGN_IN")
                .setPackage("com.google.android.gms");
    }
}
