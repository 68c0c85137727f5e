/*
 * Handles the WebRTC audio module's playout-failure callbacks. Each one logs an error with a stack
 * trace, then calls PeerConnectionClient.onAudioError with the stored controller and null.
 */
package app.webrtc.audio;

import timber.log.Timber;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioTrackErrorListener implements JavaAudioDeviceModule.AudioTrackErrorCallback {
	public final PeerConnectionClient controller;

	public AudioTrackErrorListener(PeerConnectionClient controller) {
		this.controller = controller;
	}

	@Override
	public void onWebRtcAudioTrackError(String errorMessage) {
		Timber.e(new Exception("onWebRtcAudioTrackError"), errorMessage);
		PeerConnectionClient.onAudioError(controller, null);
	}

	@Override
	public void onWebRtcAudioTrackInitError(String errorMessage) {
		// Init, start and runtime errors all make the same call, so only the log entry shows which
		// one occurred.
		Timber.e(new Exception("onWebRtcAudioTrackInitError"), errorMessage);
		PeerConnectionClient.onAudioError(controller, null);
	}

	@Override
	public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
		// The start error code is logged here, but the report below passes neither the code nor
		// the message.
		Timber.e(new Exception("onWebRtcAudioTrackStartError"), "%s, %s", errorCode, errorMessage);
		PeerConnectionClient.onAudioError(controller, null);
	}
}
