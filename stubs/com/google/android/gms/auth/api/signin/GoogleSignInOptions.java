package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in (the sign-in service is not rebuilt): the default options. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
