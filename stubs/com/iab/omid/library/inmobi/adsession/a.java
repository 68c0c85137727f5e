/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (its short package, type and method names kept), an ad-measurement service that cannot run here;
 * an ad session: its id, its ad view and its state publisher.
 */
package com.iab.omid.library.inmobi.adsession;

import android.view.View;

import com.iab.omid.library.inmobi.publisher.AdSessionStatePublisher;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class a {
    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();
    private WeakReference<View> adView = new WeakReference<>(null);

    public void a(View view) {
        adView = new WeakReference<>(view);
    }

    public View c() {
        return adView.get();
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
