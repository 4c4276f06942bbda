// Stand-in for Firebase Crashlytics: messages are written to the device log only; nothing is sent anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** Logs a message with the next crash report (the SDK's log(String)). */
    public void c(String message) {
        Log.d("FirebaseCrashlytics", String.valueOf(message));
    }
}
