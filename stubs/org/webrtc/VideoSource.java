/*
 * Stand-in for WebRTC's VideoSource (org.webrtc): what a capturer feeds. Capture draws nothing
 * here, so its observer has nothing to pass on.
 */
package org.webrtc;

public class VideoSource extends MediaSource {
    public CapturerObserver getCapturerObserver() {
        return new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
            }

            @Override
            public void onCapturerStopped() {
            }
        };
    }
}
