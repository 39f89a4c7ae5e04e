package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase (the messaging service is not rebuilt): nothing to start. Notification data
 * reaches the app as the launching intent's extras.
 */
public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
