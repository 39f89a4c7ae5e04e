/*
 * Initializes the default Firebase app, using the given activity as its context.
 */
package com.ixlanor.ruby;

import android.app.Activity;

import com.google.firebase.FirebaseApp;

public class FirebaseInterface {
    public static void initialize(Activity activity) {
        FirebaseApp.initializeApp(activity);
    }
}
