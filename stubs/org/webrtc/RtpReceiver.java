/*
 * Stand-in for WebRTC's RtpReceiver (org.webrtc): a track the remote side sends, made from its
 * description (see PeerConnection.Observer.onAddTrack).
 */
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
