/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (its short package, type and method names kept), an ad-measurement service that cannot run here;
 * JSON helpers: a view's rectangle, and whether two states are equal.
 */
package com.iab.omid.library.inmobi.d;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    public static JSONObject a(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static boolean b(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.toString().equals(second.toString());
    }
}
