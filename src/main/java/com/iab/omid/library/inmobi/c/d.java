/*
 * Traverser for ordinary views. a(View) reports a view's screen position and size, and the
 * four-argument a passes each child of a ViewGroup to the callback, either in child order or
 * grouped by ascending getZ. Views that are not ViewGroups get no children visited.
 */
package com.iab.omid.library.inmobi.c;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class d implements a {
    /**
     * Reused by every call to a(View) as the output buffer of getLocationOnScreen.
     */
    public final int[] location = new int[2];

    private void a(ViewGroup viewGroup, JSONObject json, a.ChildCallback callback) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            callback.a(viewGroup.getChildAt(i), this, json);
        }
    }

    // Visits the children grouped and ordered by their z value
    @TargetApi(21)
    private void b(ViewGroup viewGroup, JSONObject json, a.ChildCallback callback) {
        HashMap hashMap = new HashMap();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            // Children with equal z share one list, keeping their child order. Example: children
            // with z 2, 0, 2 are visited as child 1, child 0, child 2.
            ArrayList arrayList = (ArrayList) hashMap.get(Float.valueOf(childAt.getZ()));
            if (arrayList == null) {
                arrayList = new ArrayList();
                hashMap.put(Float.valueOf(childAt.getZ()), arrayList);
            }
            arrayList.add(childAt);
        }
        ArrayList sortedZValues = new ArrayList(hashMap.keySet());
        // Float's natural order, so lower z values are visited first.
        Collections.sort(sortedZValues);
        Iterator zIterator = sortedZValues.iterator();
        while (zIterator.hasNext()) {
            Iterator viewIterator = ((ArrayList) hashMap.get(zIterator.next())).iterator();
            while (viewIterator.hasNext()) {
                callback.a((View) viewIterator.next(), this, json);
            }
        }
    }

    @Override
    public JSONObject a(View view) {
        if (view == null) {
            // A null view gets an all-zero frame.
            return com.iab.omid.library.inmobi.d.b.a(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // The position is in screen coordinates, not relative to the parent.
        view.getLocationOnScreen(this.location);
        return com.iab.omid.library.inmobi.d.b.a(location[0], location[1], width, height);
    }

    @Override
    public void a(View view, JSONObject json, a.ChildCallback callback, boolean sortByZ) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // The z-ordered path calls getZ, which requires API 21.
            if (sortByZ) {
                b(viewGroup, json, callback);
            } else {
                a(viewGroup, json, callback);
            }
        }
    }
}
