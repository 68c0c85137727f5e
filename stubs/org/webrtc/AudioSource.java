/*
 * Stand-in for WebRTC's AudioSource (org.webrtc): the microphone, which the audio device module
 * opens once a connection carries the track (see audio.JavaAudioDeviceModule).
 */
package org.webrtc;

public class AudioSource extends MediaSource {
}
