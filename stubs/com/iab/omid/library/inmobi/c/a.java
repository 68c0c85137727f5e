/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (its short package, type and method names kept), an ad-measurement service that cannot run here;
 * the view-processor type that the app's c and d implement.
 */
package com.iab.omid.library.inmobi.c;

import android.view.View;

import org.json.JSONObject;

public interface a {
    JSONObject a(View view);

    void a(View view, JSONObject json, ChildCallback callback, boolean sortByZ);

    interface ChildCallback {
        void a(View child, a processor, JSONObject parentJson);
    }
}
