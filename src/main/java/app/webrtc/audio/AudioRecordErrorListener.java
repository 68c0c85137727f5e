/*
 * Handles the WebRTC audio module's recording-failure callbacks. Each one logs an error with a
 * stack trace, then calls PeerConnectionClient.onAudioError with the stored controller and null.
 */
package app.webrtc.audio;

import timber.log.Timber;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioRecordErrorListener implements JavaAudioDeviceModule.AudioRecordErrorCallback {
	public final PeerConnectionClient controller;

	public AudioRecordErrorListener(PeerConnectionClient controller) {
		this.controller = controller;
	}

	@Override
	public void onWebRtcAudioRecordError(String errorMessage) {
		// The new Exception is never thrown; it only gives the log entry a stack trace and a label
		// naming the callback.
		Timber.e(new Exception("onWebRtcAudioRecordError"), errorMessage);
		PeerConnectionClient.onAudioError(controller, null);
	}

	@Override
	public void onWebRtcAudioRecordInitError(String errorMessage) {
		Timber.e(new Exception("onWebRtcAudioRecordInitError"), errorMessage);
		PeerConnectionClient.onAudioError(controller, null);
	}

	@Override
	public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
		// The error code is logged here, but the report below passes neither the code nor the
		// message.
		Timber.e(new Exception("onWebRtcAudioRecordStartError"), "%s, %s", errorCode, errorMessage);
		PeerConnectionClient.onAudioError(controller, null);
	}
}
