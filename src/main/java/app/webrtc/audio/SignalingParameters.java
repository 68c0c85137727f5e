package app.webrtc.audio;

import org.webrtc.PeerConnection;

import java.util.List;

/**
 * What a video chat's peer connection is set up with: the ICE servers from discoverChatStart,
 * whether this side makes the offer, and the ICE transport policy.
 */
public class SignalingParameters {
    public final List<PeerConnection.IceServer> iceServers;
    public final boolean initiator;
    public final PeerConnection.IceTransportsType iceTransportsType;

    /**
     * Nothing is checked or copied: a null list or policy is stored as given, and the caller's
     * list stays shared with this object.
     */
    public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator,
                               PeerConnection.IceTransportsType iceTransportsType) {
        this.iceServers = iceServers;
        this.initiator = initiator;
        this.iceTransportsType = iceTransportsType;
    }
}
