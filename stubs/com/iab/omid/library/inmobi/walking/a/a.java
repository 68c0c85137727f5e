/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (obfuscated names kept), an ad-measurement service that cannot run here;
 * the base of the publish tasks e_2 and f_2: the sessions to publish to, the tree JSON, its
 * timestamp and the state provider.
 */
package com.iab.omid.library.inmobi.walking.a;

import android.os.AsyncTask;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a extends AsyncTask<Object, Void, Object> {
    public final HashSet<String> a_6;
    public final JSONObject b_3;
    public final long c;
    public final b.b_2 d;

    public a(b.b_2 walkingConfig, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        this.d = walkingConfig;
        this.a_6 = new HashSet<>(sessionIds);
        this.b_3 = json;
        this.c = timestamp;
    }

    public void a(String result) {
    }
}
