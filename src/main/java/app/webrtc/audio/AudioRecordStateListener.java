/*
 * Logs recording start and stop at info level for the WebRTC audio module; the constructor takes a
 * controller but keeps no reference to it.
 */
package app.webrtc.audio;

import timber.log.Timber;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioRecordStateListener implements JavaAudioDeviceModule.AudioRecordStateCallback {
	public AudioRecordStateListener(PeerConnectionClient controller) {
	}

	@Override
	public void onWebRtcAudioRecordStart() {
		Timber.i("Audio recording starts");
	}

	@Override
	public void onWebRtcAudioRecordStop() {
		Timber.i("Audio recording stops");
	}
}
