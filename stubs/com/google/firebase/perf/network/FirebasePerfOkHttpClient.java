/*
 * Stand-in for Firebase Performance's OkHttp wrapper (com.google.firebase:firebase-perf), which the
 * registry does not serve and which needs a Firebase project. The call is handed on to OkHttp
 * unchanged; no trace is recorded.
 */
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
