/*
 * Logs playout start and stop at info level for the WebRTC audio module; the controller passed to
 * the constructor is not stored.
 */
package app.webrtc.audio;

import timber.log.Timber;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioTrackStateListener implements JavaAudioDeviceModule.AudioTrackStateCallback {
	public AudioTrackStateListener(PeerConnectionClient controller) {
	}

	@Override
	public void onWebRtcAudioTrackStart() {
		Timber.i("Audio playout starts");
	}

	@Override
	public void onWebRtcAudioTrackStop() {
		Timber.i("Audio playout stops");
	}
}
