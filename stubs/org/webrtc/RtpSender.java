/*
 * Stand-in for WebRTC's RtpSender (org.webrtc): a local track added to a PeerConnection.
 */
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;

    RtpSender(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
