/*
 * Stand-in for WebRTC's MediaStream (org.webrtc): the remote stream a received track belongs to
 * (see PeerConnection.Observer.onAddTrack); the app reads the track from its receiver.
 */
package org.webrtc;

public class MediaStream {
}
