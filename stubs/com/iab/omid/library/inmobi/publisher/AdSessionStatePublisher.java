/*
 * Stand-in for a piece of the IAB Open Measurement SDK as bundled in an ad SDK (its short package, type and method names kept), an ad-measurement service that cannot run here;
 * takes the view-tree states published for a session, full (b) or changed-only (a); there is no
 * measurement service to hand them to.
 */
package com.iab.omid.library.inmobi.publisher;

public class AdSessionStatePublisher {
    public void a(String state, long timestamp) {
    }

    public void b(String state, long timestamp) {
    }
}
