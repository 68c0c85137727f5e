/*
 * Asynchronous task like the sibling one, but its background step returns null when d.b.b reports
 * true for its JSON and the state provider's b() value. Otherwise the step stores the JSON in the
 * provider before serializing it. Only a non-empty result is sent to the publishers of matching
 * sessions, through their a method; the superclass still receives the result either way.
 */
package com.iab.omid.library.inmobi.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.iab.omid.library.inmobi.walking.a.a {
    public f(b.StateProvider walkingConfig, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(walkingConfig, sessionIds, json, timestamp);
    }

    private void b(String str) {
        com.iab.omid.library.inmobi.b.a instance = com.iab.omid.library.inmobi.b.a.a();
        if (instance != null) {
            for (com.iab.omid.library.inmobi.adsession.a adSession : instance.b()) {
                if (this.sessionIds.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(str, this.timestamp);
                }
            }
        }
    }

    public String a(Object... params) {
        if (com.iab.omid.library.inmobi.d.b.b(this.json, stateProvider.b())) {
            return null;
        }
        // Stored before the string is returned, so the next task compares against this JSON.
        stateProvider.a(this.json);
        return this.json.toString();
    }

    @Override
    public Object doInBackground(Object[] params) {
        return a(params);
    }

    @Override
    public void onPostExecute(Object result) {
        a((String) result);
    }

    @Override
    public void a(String str) {
        // A null result from the background step skips the sessions, but super.a still runs.
        if (!TextUtils.isEmpty(str)) {
            b(str);
        }
        super.a(str);
    }
}
