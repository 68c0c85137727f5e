/*
 * Stand-in for WebRTC's CapturerObserver (org.webrtc): what a video source hears from its
 * capturer. Capture draws nothing here, so only start and stop are reported.
 */
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
