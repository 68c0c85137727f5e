/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (its short package, type and method names kept), an ad-measurement service that cannot run here;
 * holds the state-provider type that the publish tasks compare against and update.
 */
package com.iab.omid.library.inmobi.walking.a;

import org.json.JSONObject;

public final class b {
    public interface StateProvider {
        void a(JSONObject lastState);

        JSONObject b();
    }
}
