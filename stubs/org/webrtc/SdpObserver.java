/*
 * Stand-in for WebRTC's SdpObserver (org.webrtc): hears whether an offer or answer was made or a
 * description was set (see PeerConnection).
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
