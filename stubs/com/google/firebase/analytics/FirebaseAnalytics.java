/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the registry
 * does not serve and which needs a Firebase project. Events whose names Firebase accepts (a
 * letter, then up to 39 letters, digits or underscores) are written to the log; others are
 * dropped with a warning, as Firebase drops them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Reserved prefixes such as firebase_ pass this check, though Firebase drops those events.
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
            Log.w("FA", "Invalid event name, event dropped: " + name);
            return;
        }
        Log.i("FA", "Logging event: " + name + (params != null ? " " + params : ""));
    }
}
