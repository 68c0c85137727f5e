/*
 * Asynchronous task that serializes its JSON in the background and then passes the string,
 * together with the task's timestamp, to the state publisher of each registered ad session whose
 * id is in sessionIds, calling the publisher's b method. It then hands the string on to the
 * superclass.
 */
package com.iab.omid.library.inmobi.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.inmobi.walking.a.a {
    public e(b.StateProvider walkingConfig, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(walkingConfig, sessionIds, json, timestamp);
    }

    private void b(String str) {
        com.iab.omid.library.inmobi.b.a instance = com.iab.omid.library.inmobi.b.a.a();
        if (instance != null) {
            for (com.iab.omid.library.inmobi.adsession.a adSession : instance.b()) {
                // Sessions not named in sessionIds are skipped.
                if (this.sessionIds.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().b(str, this.timestamp);
                }
            }
        }
    }

    public String a(Object... params) {
        // Serializes every time, without comparing against any earlier state.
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
        b(str);
        super.a(str);
    }
}
