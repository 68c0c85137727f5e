/*
 * Stand-in for WebRTC's AudioDeviceModule (org.webrtc.audio): the microphone and speaker a
 * PeerConnectionFactory is built with (see JavaAudioDeviceModule).
 */
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
