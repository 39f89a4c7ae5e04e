package com.ixlanor.ruby;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

public class GoogleSignInIterface {
    private static GoogleSignInClient signInClient;

    public static void initSdk(Activity activity) {
        signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    /**
     * Called by the game: opens the sign-in screen, whose result comes back to
     * AppActivity.onActivityResult with StaticInterface.GOOGLE_SIGN_IN.
     */
    public static void signIn() {
        StaticInterface.mainActivity.startActivityForResult(signInClient.getSignInIntent(), StaticInterface.GOOGLE_SIGN_IN);
    }

    /**
     * Tells the game 0 with the account's id and id token, or the failure's status code and
     * empty strings.
     */
    public static void handleSignInResult(int requestCode, int resultCode, Intent data) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            StaticInterface.rubyCallGoogleAuth(0, account.getId(), account.getIdToken());
        } catch (ApiException e) {
            StaticInterface.rubyCallGoogleAuth(e.getStatusCode(), "", "");
        }
    }
}
