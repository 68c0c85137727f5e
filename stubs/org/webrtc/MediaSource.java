/*
 * Stand-in for WebRTC's MediaSource (org.webrtc): where a track's media comes from.
 */
package org.webrtc;

public class MediaSource {
    /**
     * Frees nothing here.
     */
    public void dispose() {
    }
}
