/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (its short package, type and method names kept), an ad-measurement service that cannot run here;
 * view helpers: whether a view is shown, and its z value.
 */
package com.iab.omid.library.inmobi.d;

import android.view.View;

public final class f {
    public static float a(View view) {
        return view.getZ();
    }

    public static boolean c(View view) {
        return view.isShown();
    }
}
