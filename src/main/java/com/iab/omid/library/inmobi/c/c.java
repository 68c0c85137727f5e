/*
 * Traverser for the top of a view-tree walk: it collects the distinct root views of active ad
 * sessions whose view passes f.c and hands each root, in order of its f.a value, to the callback
 * together with the wrapped traverser. That wrapped traverser then walks the root's children.
 */
package com.iab.omid.library.inmobi.c;

import android.view.View;

import com.iab.omid.library.inmobi.d.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class c implements a {
    public final a viewTraverser;

    public c(a viewTraverser) {
        this.viewTraverser = viewTraverser;
    }

    /**
     * Roots are compared by identity, so each appears once. Insertion keeps them in ascending f.a
     * order, with ties staying in arrival order. Example: list [1.0, 3.0] and a new root 2.0 give
     * size 2→1, so it is inserted at index 1, giving [1.0, 2.0, 3.0].
     */
    public ArrayList<View> a() {
        ArrayList rootViews = new ArrayList();
        com.iab.omid.library.inmobi.b.a instance = com.iab.omid.library.inmobi.b.a.a();
        if (instance != null) {
            Collection<com.iab.omid.library.inmobi.adsession.a> activeSessions = instance.c();
            IdentityHashMap identityHashMap = new IdentityHashMap((activeSessions.size() * 2) + 3);
            for (com.iab.omid.library.inmobi.adsession.a adSession : activeSessions) {
                View adView = adSession.c();
                // Skips sessions with no view or whose view is not shown.
                if (adView != null && f.c(adView)) {
                    View rootView = adView.getRootView();
                    if (!(rootView == null || identityHashMap.containsKey(rootView))) {
                        identityHashMap.put(rootView, rootView);
                        // Keep the root views sorted by their z index
                        float zIndex = f.a(rootView);
                        int size = rootViews.size();
                        while (size > 0 && f.a((View) rootViews.get(size - 1)) > zIndex) {
                            size--;
                        }
                        rootViews.add(size, rootView);
                    }
                }
            }
        }
        return rootViews;
    }

    @Override
    public JSONObject a(View view) {
        // Always returns an all-zero frame, whatever view is given.
        return com.iab.omid.library.inmobi.d.b.a(0, 0, 0, 0);
    }

    @Override
    public void a(View view, JSONObject json, a.ChildCallback callback, boolean sortByZ) {
        // The view and sortByZ arguments are ignored; every collected root is visited.
        for (View rootView : a()) {
            callback.a(rootView, this.viewTraverser, json);
        }
    }
}
