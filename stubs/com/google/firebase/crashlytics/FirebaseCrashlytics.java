/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry
 * does not serve and which needs a Firebase project. It keeps the log lines, user id, custom keys
 * and recorded exceptions of the running process and writes each to the log; nothing is sent.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> logLines = new ArrayList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final List<Throwable> recorded = new ArrayList<>();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        logLines.add(message);
        Log.d(TAG, message);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    /**
     * This takes only String values; Crashlytics also takes boolean, int, long, float and double
     * values.
     */
    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        recorded.add(throwable);
        Log.w(TAG, "Recorded non-fatal exception (user " + userId + ", keys " + customKeys + ")", throwable);
    }
}
