/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (obfuscated names kept), an ad-measurement service that cannot run here;
 * keeps the last view-tree state published for a session, full (b) or changed-only (a).
 */
package com.iab.omid.library.inmobi.publisher;

public class AdSessionStatePublisher {
    private String lastState;
    private long lastTimestamp;

    public void a(String state, long timestamp) {
        b(state, timestamp);
    }

    public void b(String state, long timestamp) {
        // Older states never replace a newer one.
        if (timestamp >= lastTimestamp) {
            lastState = state;
            lastTimestamp = timestamp;
        }
    }

    public String getLastState() {
        return lastState;
    }
}
