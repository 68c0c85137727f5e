/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (its short package, type and method names kept), an ad-measurement service that cannot run here;
 * the base of the publish tasks e and f: the sessions to publish to, the tree JSON, its
 * timestamp and the state provider.
 */
package com.iab.omid.library.inmobi.walking.a;

import android.os.AsyncTask;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a extends AsyncTask<Object, Void, Object> {
    public final HashSet<String> sessionIds;
    public final JSONObject json;
    public final long timestamp;
    public final b.StateProvider stateProvider;

    public a(b.StateProvider walkingConfig, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        this.stateProvider = walkingConfig;
        this.sessionIds = new HashSet<>(sessionIds);
        this.json = json;
        this.timestamp = timestamp;
    }

    public void a(String result) {
    }
}
